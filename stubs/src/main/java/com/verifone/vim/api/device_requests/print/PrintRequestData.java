// Stand-in for the card terminal SDK's print request: text the terminal asks the till to print.
package com.verifone.vim.api.device_requests.print;

import com.verifone.vim.api.common.content.ContentText;

public class PrintRequestData {
    private final String documentType;
    private final PrintContent content;

    public PrintRequestData(String documentType, String text) {
        this.documentType = documentType;
        this.content = new PrintContent(new ContentText(text));
    }

    public String getDocumentType() {
        return documentType;
    }

    /** This terminal takes no signatures. */
    public boolean isSignatureRequired() {
        return false;
    }

    public PrintContent getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "PrintRequestData[" + documentType + "]";
    }
}
