// Stand-in for the card terminal SDK's connect modes: the terminal connects to the till, or the till to the terminal.
package com.verifone.vim.api.configuration;

public enum VimConnectMode {
    TerminalConnectMode, EcrConnectMode
}
