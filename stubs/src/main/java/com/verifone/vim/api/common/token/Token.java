// Stand-in for the card terminal SDK's card token; this stand-in terminal issues none.
package com.verifone.vim.api.common.token;

public interface Token {
    TokenType getType();
    String getValue();
    String getExpiry();
    String getSchemeId();
    String getEnrolmentStatus();
}
