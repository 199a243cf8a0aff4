// Stand-in for the card terminal SDK's failed logout; this stand-in terminal does not fail.
package com.verifone.vim.api.results;

public interface LogoutFailureResult {
    String getAdditionalReason();
}
