// Stand-in for the card terminal SDK's token request.
package com.verifone.vim.api.common.token;

public class TokenRequest {
    /** Requests built here name no scheme. */
    public String getSchemeId() {
        return null;
    }

    public static class Builder extends TokenRequest {
        /** This terminal issues no tokens, so the type is not kept. */
        public Builder type(TokenType type) {
            return this;
        }

        public TokenRequest build() {
            return this;
        }
    }
}
