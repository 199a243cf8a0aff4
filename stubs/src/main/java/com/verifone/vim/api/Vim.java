// Stand-in for the card terminal SDK's main object. In terminal-connect mode a terminal inside
// this process connects during initialise(); in ECR-connect mode createTerminal() reaches it. An
// accepted terminal reports ready at once, on the calling thread. No network is used.
package com.verifone.vim.api;

import com.verifone.vim.api.configuration.VimConfig;
import com.verifone.vim.api.configuration.VimConnectMode;
import com.verifone.vim.api.events.TerminalConnectEvent;
import com.verifone.vim.api.events.TerminalReadyEvent;
import com.verifone.vim.api.listeners.TerminalConnectListener;
import com.verifone.vim.api.listeners.VimListener;
import com.verifone.vim.api.terminal_information.TerminalInformation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Vim {
    private final VimConfig config;
    private final List<VimListener> listeners = new CopyOnWriteArrayList<>();
    private TerminalConnectListener connectListener;

    Vim(VimConfig config) {
        this.config = config;
    }

    public void setTerminalConnectListener(TerminalConnectListener listener) {
        connectListener = listener;
    }

    public void addVimListener(VimListener listener) {
        listeners.add(listener);
    }

    public void initialise() {
        if (config.getConnectMode() == VimConnectMode.TerminalConnectMode && connectListener != null) {
            TerminalInformation info = new TerminalInformation.Builder().serialNumber(String.format("%09d", Journal.RND.nextInt(1_000_000_000))).build();
            connectListener.onTerminalConnect(new TerminalConnectEvent(info, () -> ready(info)));
        }
    }

    public void unInitialise() {
        listeners.clear();
        connectListener = null;
    }

    public void createTerminal(TerminalInformation info) {
        if (config.getConnectMode() != VimConnectMode.EcrConnectMode) {
            throw new IllegalStateException("createTerminal needs EcrConnectMode");
        }
        ready(info);
    }

    private void ready(TerminalInformation info) {
        TerminalReadyEvent event = new TerminalReadyEvent(new Terminal(info, config.getDefaultCurrency()));
        listeners.forEach(l -> l.onTerminalReady(event));
    }
}
