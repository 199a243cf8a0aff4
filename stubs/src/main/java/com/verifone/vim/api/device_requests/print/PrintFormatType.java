// Stand-in for the card terminal SDK's print formats.
package com.verifone.vim.api.device_requests.print;

public enum PrintFormatType {
    Text
}
