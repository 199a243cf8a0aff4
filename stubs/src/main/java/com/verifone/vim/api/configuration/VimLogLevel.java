// Stand-in for the card terminal SDK's log levels.
package com.verifone.vim.api.configuration;

public enum VimLogLevel {
    DEBUG, ALL
}
