/*
 * Logs each event code it is asked about and always declines it, so BaxiEventHandler never calls
 * its handleEvent. If it is called directly, handleEvent writes the terminal's response code and
 * the full local-mode result, framed by separator lines, to the dialog's text area.
 */
package com.brilevel.cashregister.payment.baxi.eventhandler.localmode;

import com.brilevel.cashregister.payment.baxi.BaxiCardTerminalDialog;
import com.brilevel.cashregister.payment.baxi.BaxiUtils;

import eu.nets.baxi.client.LocalModeEventArgs;

public class LocalModeEventHandlerPrinter implements LocalModeEventHandler {

    private final BaxiCardTerminalDialog dialog;

    public LocalModeEventHandlerPrinter(BaxiCardTerminalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldHandleEvent(String eventCode) {
        dialog.sysOutArea.setText(dialog.sysOutArea.getText() + "\nLocalModeEventHandlerPrinter EventCode: " + eventCode);
        return false;
    }

    @Override
    public void handleEvent(LocalModeEventArgs args) {
        // This is the terminal's raw response code, not the derived code that was passed to
        // shouldHandleEvent.
        dialog.sysOutArea.setText(dialog.sysOutArea.getText() + "\nEventCode: " + args.getResponseCode());
        dialog.sysOutArea.setText(dialog.sysOutArea.getText() + "\n=============================");
        dialog.sysOutArea.setText(dialog.sysOutArea.getText() + "\n" + BaxiUtils.getLMResult(args));
        dialog.sysOutArea.setText(dialog.sysOutArea.getText() + "\n=============================");
    }

}
