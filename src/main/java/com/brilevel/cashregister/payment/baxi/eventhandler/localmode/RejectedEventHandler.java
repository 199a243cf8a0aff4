/*
 * Treats code "05" (after trimming) as a declined payment and puts the dialog in the
 * CONNECTION_FAILED state with a message that includes the terminal's response code; a null code
 * is declined.
 */
package com.brilevel.cashregister.payment.baxi.eventhandler.localmode;

import com.brilevel.cashregister.payment.baxi.BaxiCardTerminalDialog;

import eu.nets.baxi.client.LocalModeEventArgs;

public class RejectedEventHandler implements LocalModeEventHandler {

    private final BaxiCardTerminalDialog dialog;

    public RejectedEventHandler(BaxiCardTerminalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldHandleEvent(String eventCode) {
        return eventCode != null && eventCode.trim().equals("05");
    }

    @Override
    public void handleEvent(LocalModeEventArgs event) {
        // The message shows the terminal's raw response code rather than the derived code that was
        // matched.
        dialog.setState(BaxiCardTerminalDialog.CARD_TERMINAL_STATE.CONNECTION_FAILED, "Betaling avvist (" + event.getResponseCode() + ")");
    }
}
