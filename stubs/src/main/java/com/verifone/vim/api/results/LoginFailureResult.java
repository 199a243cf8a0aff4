// Stand-in for the card terminal SDK's failed login; this stand-in terminal does not fail.
package com.verifone.vim.api.results;

public interface LoginFailureResult {
    String getError();
    String getAdditionalReason();
}
