// Stand-in for the card terminal SDK's answer to a token request; this stand-in terminal issues none.
package com.verifone.vim.api.common.token;

public interface TokenResponse {
    TokenRequest getTokenRequest();
    TokenResultType getResult();
    Token getToken();
    String getError();
    String getAdditionalReason();
}
