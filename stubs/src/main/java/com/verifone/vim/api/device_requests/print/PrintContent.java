// Stand-in for the card terminal SDK's print content (plain text).
package com.verifone.vim.api.device_requests.print;

import com.verifone.vim.api.common.content.ContentText;

public class PrintContent {
    private final ContentText text;

    public PrintContent(ContentText text) {
        this.text = text;
    }

    public PrintFormatType getFormat() {
        return PrintFormatType.Text;
    }

    public ContentText getText() {
        return text;
    }
}
