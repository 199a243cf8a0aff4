// Stand-in for the card terminal SDK's failed admin result; this stand-in terminal does not fail.
package com.verifone.vim.api.results;

public interface AdminFailureResult {
    String getError();
    String getAdditionalReason();
}
