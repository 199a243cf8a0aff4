// Stand-in for the card terminal SDK's listener for a terminal that connects to the till.
package com.verifone.vim.api.listeners;

import com.verifone.vim.api.events.TerminalConnectEvent;

public interface TerminalConnectListener {
    void onTerminalConnect(TerminalConnectEvent event);
}
