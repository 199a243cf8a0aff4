// Stand-in for the card terminal SDK's receipt content (plain text).
package com.verifone.vim.api.common.receipt;

import com.verifone.vim.api.common.content.ContentText;

public class ReceiptContent {
    private final ContentText text;

    public ReceiptContent(ContentText text) {
        this.text = text;
    }

    public ReceiptFormatType getFormat() {
        return ReceiptFormatType.Text;
    }

    public ContentText getText() {
        return text;
    }
}
