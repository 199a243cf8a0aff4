// Stand-in for the card terminal SDK's listener for terminal events outside requests.
package com.verifone.vim.api.listeners;

import com.verifone.vim.api.events.AccountSearchEvent;
import com.verifone.vim.api.events.BarcodeScanEvent;
import com.verifone.vim.api.events.CardEvent;
import com.verifone.vim.api.events.CommunicationErrorEvent;
import com.verifone.vim.api.events.ConnectionChangedEvent;
import com.verifone.vim.api.events.MaintenanceEvent;

public interface VimApiListener {
    void onConnectionChangedEvent(ConnectionChangedEvent event);
    void onCommunicationErrorEvent(CommunicationErrorEvent event);
    void onCardEvent(CardEvent event);
    void onTerminalMaintenanceEvent(MaintenanceEvent event);
    void onBarcodeScanEvent(BarcodeScanEvent event);
    void onAccountSearchEvent(AccountSearchEvent event);
}
