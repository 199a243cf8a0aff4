// Stand-in for the card terminal SDK's event for a terminal that connects to the till; accepting
// it makes the terminal ready.
package com.verifone.vim.api.events;

import com.verifone.vim.api.terminal_information.TerminalInformation;

public class TerminalConnectEvent {
    private final TerminalInformation terminalInformation;
    private final Runnable accept;

    public TerminalConnectEvent(TerminalInformation terminalInformation, Runnable accept) {
        this.terminalInformation = terminalInformation;
        this.accept = accept;
    }

    public TerminalInformation getTerminalInformation() {
        return terminalInformation;
    }

    public void acceptTerminal() {
        accept.run();
    }
}
