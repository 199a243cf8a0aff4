// Stand-in for the card terminal SDK's login result: the terminal that took the login.
package com.verifone.vim.api.results;

public class LoginResult {
    private final String terminalId, terminalSerialNumber;

    public LoginResult(String terminalId, String terminalSerialNumber) {
        this.terminalId = terminalId;
        this.terminalSerialNumber = terminalSerialNumber;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalSerialNumber() {
        return terminalSerialNumber;
    }
}
