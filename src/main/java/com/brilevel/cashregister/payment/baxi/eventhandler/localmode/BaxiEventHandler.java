/*
 * Passes local-mode terminal results to a list of registered handlers and logs each step in the
 * dialog's text area. The code handed to the handlers is the numeric result as text, replaced by
 * "Y3" when the terminal's response code is Y3. Each handler that accepts the code is called, in
 * registration order, so more than one may act on the same event.
 */
package com.brilevel.cashregister.payment.baxi.eventhandler.localmode;

import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.payment.baxi.BaxiCardTerminalDialog;
import com.brilevel.cashregister.payment.baxi.BaxiUtils;

import eu.nets.baxi.client.LocalModeEventArgs;

import java.util.ArrayList;
import java.util.List;

public class BaxiEventHandler {

    private final BaxiCardTerminalDialog dialog;

    public BaxiEventHandler(BaxiCardTerminalDialog dialog) {
        this.dialog = dialog;
    }

    private final List<LocalModeEventHandler> handlers = new ArrayList<LocalModeEventHandler>();

    public boolean registerHandler(LocalModeEventHandler handler) {
        return handlers.add(handler);
    }

    public void handleLocalModeEventArgs(LocalModeEventArgs args) {
        // A result of 0 becomes "0", which is why handlers compare against both "0" and "00".
        String responseCode = args.getResult() + "";
        if (args.getResponseCode().equalsIgnoreCase("Y3")) {
            responseCode = "Y3";
        }

        dialog.sysOutArea.setText(dialog.sysOutArea.getText() + "\nResponseCode: " + responseCode + "\n\n");

        boolean handled = false;

        for (LocalModeEventHandler h : handlers) {
            if (h.shouldHandleEvent(responseCode)) {
                dialog.sysOutArea.setText(dialog.sysOutArea.getText() + "\n" + h.getClass().getName() + " handles the event");
                handled = true;
                h.handleEvent(args);
            }
        }
        // The Y3 reminder is shown after the handlers have run, whether or not one of them
        // accepted it.
        if (responseCode.equals("Y3")) {
            MessageBox msgbx = MessageBox.createMessageBox("RESERVELØSNING!", "Husk signatur!");
            msgbx.showDialog();
        }

        // When no handler accepted the code, the full result is dumped to the text area.
        if (!handled) {
            dialog.sysOutArea.setText(dialog.sysOutArea.getText() + "\nEVENT NOT HANDELED\n=====================================\n");
            dialog.sysOutArea.setText(dialog.sysOutArea.getText() + "\n" + BaxiUtils.getLMResult(args));
            dialog.sysOutArea.setText(dialog.sysOutArea.getText() + "\n=====================================\n");
        }
    }

}
