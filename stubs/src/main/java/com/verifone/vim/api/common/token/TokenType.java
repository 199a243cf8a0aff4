// Stand-in for the card terminal SDK's token types.
package com.verifone.vim.api.common.token;

public enum TokenType {
    Transaction
}
