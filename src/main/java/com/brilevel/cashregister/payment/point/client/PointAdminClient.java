/*
 * Runs one administrative command on the card terminal per instance. sendCommand connects, maps
 * the command to an admin code passed to startAdmin, and returns. The outcome arrives later in
 * getPayPointEvent, which builds an AdminResponse from the print and report data and then
 * disconnects. Connection or start failures are reported through the same callback as a failed
 * response.
 */
package com.brilevel.cashregister.payment.point.client;

import com.brilevel.cashregister.display.Display;
import com.brilevel.cashregister.payment.abstraction.AdminCommands;
import com.brilevel.cashregister.payment.abstraction.clients.AdminCallback;
import com.brilevel.cashregister.payment.abstraction.clients.AdminClient;
import com.brilevel.cashregister.payment.abstraction.clients.AdminResponse;

import java.util.logging.Level;
import java.util.logging.Logger;

import no.point.paypoint.ComAlreadyInitialisedException;
import no.point.paypoint.ComNotInitialisedException;
import no.point.paypoint.IllegalAppVersionException;
import no.point.paypoint.IllegalIpAddressException;
import no.point.paypoint.NoListenerRegisteredException;
import no.point.paypoint.PayPointEvent;
import no.point.paypoint.PayPointResultEvent;
import no.point.paypoint.TerminalInBankModeException;
import no.point.paypoint.TerminalInLocalModeException;

public class PointAdminClient extends AbstractClient implements AdminClient {

    /**
     * Set on the first sendCommand and never cleared, which makes each instance single-use.
     */
    private boolean started = false;
    private AdminCallback callBack;
    private Display display;
    /**
     * Kept so that the asynchronous result can be tagged with the command that produced it.
     */
    private AdminCommands command;

    public PointAdminClient() {
    }

    @Override
    public void sendCommand(AdminCommands command, AdminCallback callBack) {
        boolean connected = false;
        try {
            if (started) {
                // This IllegalArgumentException is not among the caught exceptions, so a second
                // call fails straight to the caller.
                throw new IllegalArgumentException("Create a new instance to send a new payment");
            }
            started = true;
            this.command = command;
            this.callBack = callBack;
            // setCardTerminalDisplay must be called before sendCommand, because display is used
            // here.
            display.showMessageToOperator("Kobler til terminal");
            connect(display);
            // Marks that the port is open, so a failure from startAdmin below still closes it
            // while a failure inside connect does not.
            connected = true;
            switch (command) {
                case PRINT_LAST_RECEIPT:
                    payPoint.startAdmin(14384);
                    break;
                case RECONCILATION:
                    payPoint.startAdmin(12592);
                    break;
                case TURNOVER:
                    payPoint.startAdmin(12601);
                    break;
                case SEND_OFFLINE_TRANSACTIONS_TO_HOST:
                    payPoint.startAdmin(12600);
                    break;
                case X_REPORT:
                    payPoint.startAdmin(12598);
                    break;
                case Z_REPORT:
                    payPoint.startAdmin(12599);
                    break;
            }

            // Shown once startAdmin returns, before the terminal has sent any result.
            display.showMessageToOperator("Terminaltilkobling vellykket");
        } catch (TerminalInBankModeException | IllegalAppVersionException | ComAlreadyInitialisedException | ComNotInitialisedException | IllegalIpAddressException | NoListenerRegisteredException | TerminalInLocalModeException ex) {
            // Connection failures are logged and reported to the callback as a failed command.
            Logger.getLogger(PointAdminClient.class.getName()).log(Level.SEVERE, null, ex);
            callBack.operationFinished(new AdminResponse(ex.toString(), "", false, command));
            if (connected) {
                try {
                    disconnect();
                } catch (TerminalInBankModeException e) {
                    Logger.getLogger(PointAdminClient.class.getName()).log(Level.SEVERE, null, e);
                }
            }
        }
    }

    @Override
    public synchronized void getPayPointEvent(PayPointEvent event) {
        // Only result events (type 2) are handled; status and other events are ignored.
        switch (event.getEventType()) {
            // result event
            case 2:
                PayPointResultEvent resultEvent = (PayPointResultEvent) event;
                // The command counts as successful only when the result code is 32; the port is
                // closed after the callback either way.
                callBack.operationFinished(new AdminResponse(resultEvent.getNormalPrint(), resultEvent.getReportData(),
                        (resultEvent.getResult() == 32), command));
                try {
                    disconnect();
                } catch (TerminalInBankModeException ex) {
                    Logger.getLogger(PointAdminClient.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
        }
    }

    @Override
    public void setCardTerminalDisplay(Display display) {
        this.display = display;
    }
}
