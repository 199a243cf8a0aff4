// Stand-in for the card terminal SDK's how long a terminal connection lives.
package com.verifone.vim.api.terminal_information.terminal_connection;

public enum ConnectionManagementType {
    ConnectionPerSession
}
