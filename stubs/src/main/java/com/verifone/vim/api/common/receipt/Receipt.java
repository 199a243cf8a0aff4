// Stand-in for the card terminal SDK's receipt: a text document (customer or merchant copy).
package com.verifone.vim.api.common.receipt;

import com.verifone.vim.api.common.content.ContentText;

public class Receipt {
    private final String documentType;
    private final ReceiptContent content;

    public Receipt(String documentType, String text) {
        this.documentType = documentType;
        this.content = new ReceiptContent(new ContentText(text));
    }

    public String getDocumentType() {
        return documentType;
    }

    /** This terminal takes no signatures. */
    public boolean isSignatureRequired() {
        return false;
    }

    public ReceiptContent getContent() {
        return content;
    }
}
