/*
 * Shows a Swing dialog of terminal admin buttons that run commands through the shared BAXI control
 * in POS, and logs that control's events. When the window opens, it opens the BAXI connection,
 * then on a separate thread waits 500 ms, registers itself as event listener and builds the
 * buttons on the event thread. The buttons cover every admin command, or only reconciliation when
 * the constructor flag is set. A display text containing "AVSTEMMING" sets state to
 * RECONCILLIATION; the next printed text is then stored in POS.cardTerminalReconsilliationReciept
 * and state returns to CONNECTED. Each printed text also goes to JPOSUtil.print, and closing the
 * window calls POS.closeBaxiCtrl before disposing.
 */
package com.brilevel.cashregister.payment.verifone.vim;

import com.zirius.gui.components.ZPanel;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.payment.baxi.BaxiCardTerminalDialog;
import com.brilevel.cashregister.payment.baxi.BaxiUtils;

import eu.nets.baxi.client.BarcodeReaderEventArgs;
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

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class VimAdminDialog extends StandardDialog implements BaxiCtrlEventListener {

    /**
     * Starts null, so events logged before any "AVSTEMMING" display show null as the state; only
     * OnDisplayText and OnPrintText change it.
     */
    private BaxiCardTerminalDialog.CARD_TERMINAL_STATE state;
    /**
     * Recoloured with a green background and red text when the terminal reports ready.
     */
    JLabel jLabelConnected = new JLabel("");

    /**
     * All setup is deferred to windowOpened, so the dialog has no buttons until it is shown and
     * the delayed thread has built them.
     */
    public VimAdminDialog(final String operId, final boolean reconsilliation) {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }

            @Override
            public void windowOpened(WindowEvent e) {
                try {
                    // A failure opening the connection shows an error box and closes the dialog,
                    // which also calls POS.closeBaxiCtrl.
                    BaxiUtils.openConnection(true);
                    // Wait briefly before registering the listener and building the buttons
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ex) {
                                // An interrupt cuts the wait short but is only logged; listener
                                // registration and the button build still go ahead.
                                Logger.getLogger(BaxiCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            POS.baxiCtrl.addBaxiCtrlEventListener(VimAdminDialog.this);
                            // Registration happens on the background thread, but initComponents
                            // adds Swing components, so it is passed back to the event thread with
                            // invokeLater.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    initComponents(reconsilliation);
                                }
                            });
                            System.out.println("DELAYED NETS state " + " " + "windowopen");

                        }
                    });
                    t.start();
                } catch (Exception ex) {
                    MessageBox.createErrorMessageBox("Kommunikasjonsfeil mot bankterminal", ex.getMessage(), ex).showDialog();
                    closeDialog();
                }
            }
        });

    }

    private String getOperId() {
        // Every command from this dialog is run with operator id "0000".
        return "0000";
    }

    private void initComponents(boolean recon) {
        // GridLayout keeps 5 rows and works out the columns from the button count: for example, 11
        // buttons give 5 rows of 3 columns, and a single button gives 5 rows of 1 column.
        ZPanel jPanelButtons = new ZPanel(new GridLayout(5, 2));
        if (!recon) {
            for (final BaxiUtils.ADMIN_COMMANDS cmd : BaxiUtils.ADMIN_COMMANDS.values()) {
                JButton btn = new JButton(cmd.getButtonText());
                btn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Each button captures its own final cmd, so a click runs that command's
                        // admin code on POS.baxiCtrl.
                        BaxiUtils.runCommand(cmd.getAdmCode(), POS.baxiCtrl, getOperId());
                    }
                });
                jPanelButtons.add(btn);
            }
        } else {
            // In reconciliation mode the dialog shows a single button, for ADMIN_RECONSILLIATION.
            final BaxiUtils.ADMIN_COMMANDS cmd = BaxiUtils.ADMIN_COMMANDS.ADMIN_RECONSILLIATION;
            JButton btn = new JButton(cmd.getButtonText());
            btn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    BaxiUtils.runCommand(cmd.getAdmCode(), POS.baxiCtrl, getOperId());
                }
            });
            jPanelButtons.add(btn);
        }

        this.add(jPanelButtons);
        // pack resizes the already-open dialog to fit the buttons added after it was shown.
        this.pack();
    }

    private void closeDialog() {
        POS.closeBaxiCtrl(this);
        this.dispose();
    }

    @Override
    public void OnStdRspReceived(StdRspReceivedEventArgs srrea) {
        System.out.println(state + " -->STATE  "
                + "RRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR" + "OnStdRspReceived: " + srrea.getResponse());
    }

    @Override
    public void OnPrintText(PrintTextEventArgs ptea) {
        try {
            String txt = ptea.getPrintText();
            System.out.println(txt);
            // Only the first print after an "AVSTEMMING" display is kept as the reconciliation
            // receipt, because state goes back to CONNECTED here; later prints are still printed
            // but not stored.
            if (this.state == BaxiCardTerminalDialog.CARD_TERMINAL_STATE.RECONCILLIATION) {
                POS.cardTerminalReconsilliationReciept = txt;
                this.state = BaxiCardTerminalDialog.CARD_TERMINAL_STATE.CONNECTED;
                System.out.println("Setter avstemming text i variabel : " + txt);
            }
            // Printing happens in every state; an exception from it is logged rather than passed
            // back to the BAXI caller.
            JPOSUtil.print(txt);
        } catch (Exception ex) {
            Logger.getLogger(BaxiCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void OnDisplayText(DisplayTextEventArgs e) {
        String txt = "(" + e.getDisplaytextSourceID() + ","
                + e.getDisplaytextID() + ") "
                + e.getDisplayText();

        System.out.println(state + " -->STATE  "
                + "DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDisplay:    "
                + txt + " args.getDisplaytextSourceID():" + e.getDisplaytextSourceID());

        // The match is case-sensitive and runs on the combined text, including its source and id
        // prefix, so a display of "Avstemming" would not switch state.
        if (txt.contains("AVSTEMMING")) {
            this.state = BaxiCardTerminalDialog.CARD_TERMINAL_STATE.RECONCILLIATION;
        }
    }

    @Override
    public void OnLocalMode(LocalModeEventArgs args) {
        System.out.println(BaxiUtils.getLMResult(args));
    }

    @Override
    public void OnTerminalReady(TerminalReadyEventArgs args) {
        this.jLabelConnected.setBackground(Color.green);
        this.jLabelConnected.setForeground(Color.red);
        System.out.println(state + " -->STATE  " + "ONTERMINAL READY---Terminal Ready event received\n    "
                + "XXXXXXXXXOnTerminalReady");
    }

    @Override
    public void OnTLDReceived(TLDReceivedEventArgs e) {
        String tldDataString;
        try {
            // The TLD bytes are decoded only for logging; UTF-8 is a charset every Java platform
            // must support, so the fallback text is not expected to appear.
            tldDataString = new String(e.TldData, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            tldDataString = "Encoding not supported";
        }
        System.out.println(state + " -->STATE " + "Tld received: " + tldDataString + "\n");
    }

    @Override
    public void OnLastFinancialResult(LastFinancialResultEventArgs args) {
        System.out.println(state + " -->STATE  " + BaxiUtils.getLastFinancialResult(args));
    }

    @Override
    public void OnBaxiError(BaxiErrorEventArgs args) {
        System.out.println(state + " -->STATE  " + "ERROR: " + args.getErrorString());
    }

    /**
     * JSON, barcode, connect and disconnect events are ignored by this dialog.
     */
    @Override
    public void OnJsonReceived(JsonReceivedEventArgs args) {
    }

    @Override
    public void OnBarcodeReader(BarcodeReaderEventArgs args) {
    }

    @Override
    public void OnConnected() {
    }

    @Override
    public void OnDisconnected() {
    }

}
