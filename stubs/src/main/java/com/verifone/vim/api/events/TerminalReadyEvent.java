// Stand-in for the card terminal SDK's terminal-ready event.
package com.verifone.vim.api.events;

import com.verifone.vim.api.Terminal;

public class TerminalReadyEvent {
    private final Terminal terminal;

    public TerminalReadyEvent(Terminal terminal) {
        this.terminal = terminal;
    }

    public Terminal getTerminal() {
        return terminal;
    }
}
