// Stand-in for the card terminal SDK's terminal: its information and its request interface.
package com.verifone.vim.api;

import com.verifone.vim.api.common.CurrencyType;
import com.verifone.vim.api.listeners.VimApiListener;
import com.verifone.vim.api.terminal_information.TerminalInformation;

public class Terminal {
    private final TerminalInformation info;
    private final VimApi api;

    Terminal(TerminalInformation info, CurrencyType defaultCurrency) {
        this.info = info;
        this.api = new VimApi(info, defaultCurrency);
    }

    public TerminalInformation getTerminalInformation() {
        return info;
    }

    /** The listener gets nothing: this terminal reports no card, barcode or connection events. */
    public VimApi getVimApi(VimApiListener listener) {
        return api;
    }
}
