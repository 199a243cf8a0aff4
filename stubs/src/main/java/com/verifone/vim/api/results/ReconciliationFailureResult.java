// Stand-in for the card terminal SDK's failed reconciliation; this stand-in terminal does not fail.
package com.verifone.vim.api.results;

public interface ReconciliationFailureResult {
}
