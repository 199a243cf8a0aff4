// Stand-in for the card terminal SDK's who opens the terminal connection.
package com.verifone.vim.api.terminal_information.terminal_connection;

public enum ConnectionInitiationType {
    EcrInitiated
}
