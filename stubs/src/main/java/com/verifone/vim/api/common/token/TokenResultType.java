// Stand-in for the card terminal SDK's token results.
package com.verifone.vim.api.common.token;

public enum TokenResultType {
    Success
}
