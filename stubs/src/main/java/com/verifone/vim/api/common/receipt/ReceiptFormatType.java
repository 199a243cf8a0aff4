// Stand-in for the card terminal SDK's receipt formats.
package com.verifone.vim.api.common.receipt;

public enum ReceiptFormatType {
    Text
}
