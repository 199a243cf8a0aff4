// Stand-in for the card terminal SDK's TCP connection description; the address is only kept,
// nothing connects to it.
package com.verifone.vim.api.terminal_information.terminal_connection;

import java.net.InetSocketAddress;

public class TcpTerminalConnection {
    InetSocketAddress socketAddress;
    ConnectionInitiationType initiation;
    ConnectionManagementType management;

    @Override
    public String toString() {
        return "Tcp[" + socketAddress + ", " + initiation + ", " + management + "]";
    }

    public static class Builder extends TcpTerminalConnection {
        public Builder socketAddress(InetSocketAddress a) { socketAddress = a; return this; }
        public Builder connectionInitiationType(ConnectionInitiationType t) { initiation = t; return this; }
        public Builder connectionManagementType(ConnectionManagementType t) { management = t; return this; }
        public TcpTerminalConnection build() { return this; }
    }
}
