// Stand-in for the card terminal SDK's listener for terminals that become ready.
package com.verifone.vim.api.listeners;

import com.verifone.vim.api.events.TerminalReadyEvent;
import com.verifone.vim.api.events.VimErrorEvent;

public interface VimListener {
    void onTerminalReady(TerminalReadyEvent event);
    void onVimError(VimErrorEvent event);
}
