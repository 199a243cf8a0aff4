// Stand-in for the card terminal SDK's configuration error.
package com.verifone.vim.api.configuration;

public class VimConfigException extends Exception {
    public VimConfigException(String message) {
        super(message);
    }
}
