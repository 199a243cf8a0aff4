// Stand-in for the card terminal SDK's display formats.
package com.verifone.vim.api.device_requests.display;

public enum DisplayFormatType {
    Text
}
