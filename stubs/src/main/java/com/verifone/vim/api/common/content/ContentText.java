// Stand-in for the card terminal SDK's text content.
package com.verifone.vim.api.common.content;

public class ContentText {
    private final String plainText;

    public ContentText(String plainText) {
        this.plainText = plainText;
    }

    public String getPlainText() {
        return plainText;
    }

    @Override
    public String toString() {
        return plainText;
    }
}
