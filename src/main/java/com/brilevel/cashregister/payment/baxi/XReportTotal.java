/*
 * Asks the card terminal for an X report and adds up the card amounts found in the TLD data it
 * sends back. getXReportTotal resets the shared state, opens the connection, registers this object
 * as listener and polls once a second for up to ten seconds until a "00" standard response sets
 * finished. When the terminal reports ready, OnTerminalReady sends the X report administration
 * command, and each OnTLDReceived call adds its amount to the volatile amount field. The polling
 * loop reads these fields and returns whatever had accumulated when it finished or timed out.
 */
package com.brilevel.cashregister.payment.baxi;

import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.POS;

import eu.nets.baxi.client.AdministrationArgs;
import eu.nets.baxi.client.BarcodeReaderEventArgs;
import eu.nets.baxi.client.BaxiCtrl;
import eu.nets.baxi.client.BaxiCtrlEventListener;
import eu.nets.baxi.client.BaxiErrorEventArgs;
import eu.nets.baxi.client.DisplayTextEventArgs;
import eu.nets.baxi.client.JsonReceivedEventArgs;
import eu.nets.baxi.client.LastFinancialResultEventArgs;
import eu.nets.baxi.client.LocalModeEventArgs;
import eu.nets.baxi.client.PrintTextEventArgs;
import eu.nets.baxi.client.StdRspReceivedEventArgs;
import eu.nets.baxi.client.TLDReceivedEventArgs;
import eu.nets.baxi.client.TerminalReadyEventArgs;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XReportTotal implements BaxiCtrlEventListener {

    /**
     * Set by OnStdRspReceived and read by the polling loop; volatile so the loop sees the change.
     */
    private volatile boolean finished = false;
    /**
     * Running sum added to by OnTLDReceived; reset to zero at the start of each request.
     */
    private volatile BigDecimal amount = BigDecimal.ZERO;

    private String operID;

    /**
     * Synchronized so only one request at a time resets and fills the shared fields; operID is
     * stored here because OnTerminalReady needs it later.
     */
    public synchronized BigDecimal getXReportTotal(String port, String operID) {
        finished = false;
        amount = BigDecimal.ZERO;
        this.operID = operID;
        BaxiUtils.openConnection(true);
        try {
            POS.baxiCtrl.addBaxiCtrlEventListener(this);
            long timeoutms = 10 * 1000;
            long resumetime = System.currentTimeMillis() + timeoutms;

            // The deadline is checked before each one-second sleep, so the call takes about ten to
            // eleven seconds at most, and a finished flag is noticed up to a second late; an
            // interrupt is only logged and the loop goes on.
            do {
                if (resumetime <= System.currentTimeMillis()) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(BaxiUtils.class.getName()).log(Level.SEVERE, null, ex);
                }
            } while (!finished);
        } finally {
            // Runs even if registering the listener throws, so the control is closed on every
            // path.
            POS.closeBaxiCtrl(this);
        }
        // On timeout this is the partial sum received so far, or zero if no matching TLD record
        // arrived.
        return amount;
    }

    public static void runCommand(int admCode, BaxiCtrl baxiCtrl, String operID) {
        AdministrationArgs args = new AdministrationArgs(admCode, operID);
        int result = baxiCtrl.administration(args);

        // A result of 0 is treated as a refused command, and the terminal's reject code is shown
        // with the admin code in the title.
        if (result == 0) {
            MessageBox msgbx = MessageBox.createMessageBox("ERROR: " + admCode, baxiCtrl.getMethodRejectCode() + "");

            msgbx.showDialog();
        }
    }

    @Override
    public void OnStdRspReceived(StdRspReceivedEventArgs srrea) {
        System.out.println("OnStdRspReceived");

        // Only "00" ends the wait early; any other response leaves the loop polling until the
        // deadline.
        if (srrea.getResponse().equals("00")) {
            System.out.println("OnStdRspReceived OK : " + srrea.getResponse());
            finished = true;
        }
    }

    @Override
    public void OnPrintText(PrintTextEventArgs ptea) {
        System.out.println("OnPrintText");
    }

    @Override
    public void OnDisplayText(DisplayTextEventArgs dtea) {
        System.out.println("OnDisplayText");
    }

    @Override
    public void OnLocalMode(LocalModeEventArgs lmea) {
        System.out.println("OnLocalMode");
    }

    @Override
    public void OnTerminalReady(TerminalReadyEventArgs trea) {
        System.out.println("\n\n\n\n\n\n\n\n\n\n\n---------------------------------------------------------------------------------------------");
        runCommand(BaxiUtils.ADMIN_COMMANDS.ADMIN_X_REPORT.getAdmCode(), POS.baxiCtrl, operID);
    }

    public void OnTLDReceived(TLDReceivedEventArgs args) {
        System.out.println("OnTLDReceivedXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        String tldDataString;
        try {
            tldDataString = new String(args.TldData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            tldDataString = "Encoding not supported";
        }
        System.out.println("tldDataString : " + tldDataString);
        // Only records starting with "4002" are counted: characters 17 to 27 hold the amount in
        // hundredths, e.g. "00000012550" gives 12550 / 100 = 125.50, added to the total.
        if (tldDataString.startsWith("4002")) {
            String cardType = tldDataString.substring(10, 12);
            BigDecimal cardAmount = BigDecimal.ZERO;
            try {
                String tmpAmount = tldDataString.substring(17, 28);
                cardAmount = new BigDecimal(tmpAmount).divide(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP);
                amount = amount.add(cardAmount);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    @Override
    public void OnLastFinancialResult(LastFinancialResultEventArgs lfrea) {
        System.out.println("OnLastFinancialResult");
    }

    @Override
    public void OnBaxiError(BaxiErrorEventArgs beea) {
        System.out.println("onBaxiError");
    }

    @Override
    public void OnJsonReceived(JsonReceivedEventArgs jrea) {

    }

    @Override
    public void OnBarcodeReader(BarcodeReaderEventArgs brea) {

    }

    @Override
    public void OnConnected() {
        System.out.println("xreport connected!!");
    }

    @Override
    public void OnDisconnected() {
        System.out.println("xreport disconnected..");
    }

}
