// Stand-in for the card terminal SDK's terminal information: serial number, connection and the
// terminal id (derived from the serial number).
package com.verifone.vim.api.terminal_information;

import com.verifone.vim.api.terminal_information.terminal_connection.TcpTerminalConnection;

import java.util.Objects;

public class TerminalInformation {
    String serialNumber;
    TcpTerminalConnection connection;

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getTerminalId() {
        return String.format("%08d", Math.floorMod(Objects.hashCode(serialNumber), 100_000_000));
    }

    @Override
    public String toString() {
        return "TerminalInformation[serialNumber=" + serialNumber + ", terminalId=" + getTerminalId() + ", connection=" + connection + "]";
    }

    public static class Builder extends TerminalInformation {
        public Builder serialNumber(String s) { serialNumber = s; return this; }
        public Builder terminalConnection(TcpTerminalConnection c) { connection = c; return this; }
        public TerminalInformation build() { return this; }
    }
}
