/*
 * Shows an administration panel for the card terminal reached through POS.baxiCtrl. When the
 * window opens, it opens a connection through BaxiUtils. A background thread then waits half a
 * second, registers this dialog as the terminal's event listener and builds the buttons on the
 * Swing thread. Closing the window releases the control through POS.closeBaxiCtrl and disposes the
 * dialog. Most event callbacks only log. The display and print callbacks work together through the
 * state field to capture a reconciliation receipt into POS.cardTerminalReconsilliationReciept.
 */
package com.brilevel.cashregister.payment.baxi;

import com.zirius.gui.components.ZPanel;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;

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

public class BaxiAdminDialog extends StandardDialog implements BaxiCtrlEventListener {

    /**
     * Starts as null. OnDisplayText sets it to RECONCILLIATION, and OnPrintText sets it back to
     * CONNECTED once a receipt is captured.
     */
    private BaxiCardTerminalDialog.CARD_TERMINAL_STATE state;

    /**
     * OnTerminalReady recolours this label when the terminal reports ready.
     */
    JLabel jLabelConnected = new JLabel("");

    /**
     * The reconsilliation flag decides whether the panel offers every admin command or only the
     * reconciliation button.
     */
    public BaxiAdminDialog(final String operId, final boolean reconsilliation) {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }

            @Override
            public void windowOpened(WindowEvent e) {
                try {

                    BaxiUtils.openConnection(true);

                    // DELAY 1/2 SEC
                    Thread th = new Thread(new Runnable() {
                        public void run() {
                            try {
                                // The listener is registered and the panel built only after this
                                // pause. If the sleep is interrupted, the interruption is logged
                                // and the thread goes on without the rest of the delay.
                                Thread.sleep(500);
                            } catch (InterruptedException ex) {
                                Logger.getLogger(BaxiCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
                            }

                            // Adding event listener
                            POS.baxiCtrl.addBaxiCtrlEventListener(BaxiAdminDialog.this);
                            // initComponents adds Swing components, so it is queued on the event
                            // dispatch thread rather than run on this background thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    initComponents(reconsilliation);
                                }
                            });

                            System.out.println("DELAYED NETS state  windowopen");
                        }
                    });

                    th.start();

                } catch (Exception ex) {

                    // If opening the connection fails, an error box appears and the dialog closes,
                    // which also hands the control back through POS.closeBaxiCtrl.
                    MessageBox.createErrorMessageBox("Kommunikasjonsfeil mot bankterminal", ex.getMessage(), ex).showDialog();
                    closeDialog();
                }

            }
        });
    }

    private String getOperId(){
        return "0000";
    }

    private void initComponents(final boolean recon) {
        // With recon false, every ADMIN_COMMANDS value gets a button in this five-by-two grid.
        // With recon true, only ADMIN_RECONSILLIATION gets one.
        ZPanel panel = new ZPanel(new GridLayout(5, 2));
       
        if (!recon) {
            for (final BaxiUtils.ADMIN_COMMANDS cmd : BaxiUtils.ADMIN_COMMANDS.values()) {
                final JButton button = new JButton(cmd.getButtonText());
                button.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {

                         // Sends the command's admin code to the shared POS.baxiCtrl, using the
                         // operator id returned by getOperId().
                         BaxiUtils.runCommand(cmd.getAdmCode(),POS.baxiCtrl,getOperId());
                       

                    }
                });

                panel.add(button);
            }
        } else {
            final BaxiUtils.ADMIN_COMMANDS cmd = BaxiUtils.ADMIN_COMMANDS.ADMIN_RECONSILLIATION;
            final JButton button = new JButton(cmd.getButtonText());
            button.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    BaxiUtils.runCommand(cmd.getAdmCode(),POS.baxiCtrl,getOperId());
                }
            });

            panel.add(button);
        }



        add(panel);
        // The window is already open when this runs, so pack resizes it to fit the newly added
        // panel.
        pack();
    }

    private void closeDialog(){
        // Both the user closing the window and a connection error pass through here, so the
        // terminal control is released in either case.
        POS.closeBaxiCtrl(this);
        dispose();
    }

    public void OnStdRspReceived(StdRspReceivedEventArgs srrea) {
        System.out.println(state + " -->STATE  RRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRROnStdRspReceived: " + srrea.getResponse());
    }

    public void OnPrintText(PrintTextEventArgs ptea) {
        try {
            String txt = ptea.getPrintText();
            System.out.println(txt);

            // Print text that arrives while state is RECONCILLIATION is kept as the reconciliation
            // receipt, and state returns to CONNECTED. As a result, only the first print after the
            // trigger text is stored. Every print text is still sent to JPOSUtil.print.
            if(state == BaxiCardTerminalDialog.CARD_TERMINAL_STATE.RECONCILLIATION){
                POS.cardTerminalReconsilliationReciept = txt;
                state = BaxiCardTerminalDialog.CARD_TERMINAL_STATE.CONNECTED;
                System.out.println("Setter avstemming text i variabel : "+txt);
            }

            JPOSUtil.print(txt);


        } catch (Exception ex) {
            // A failure while printing is only logged and never shown to the operator.
            Logger.getLogger(BaxiCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void OnDisplayText(DisplayTextEventArgs args) {
        // The text is prefixed with its source and text ids, giving for example "(1,2) ...". The
        // check below searches this whole prefixed string.
        String txt  = "("+args.getDisplaytextSourceID()+","+args.getDisplaytextID()+") "+args.getDisplayText();
        System.out.println(state + " -->STATE  DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDisplay:    " +txt + " args.getDisplaytextSourceID():" + args.getDisplaytextSourceID());
        // Display text containing AVSTEMMING arms the capture of the next print text as the
        // reconciliation receipt.
        if(txt.contains("AVSTEMMING")){
            state = BaxiCardTerminalDialog.CARD_TERMINAL_STATE.RECONCILLIATION;
        }
    }

    public void OnConnected() {
    }

    public void OnDisconnected() {
    }


    public void OnLocalMode(LocalModeEventArgs lmea) {
        System.out.println(BaxiUtils.getLMResult(lmea));
    }

    public void OnTerminalReady(TerminalReadyEventArgs trea) {
        jLabelConnected.setBackground(Color.green);
        jLabelConnected.setForeground(Color.red);
        System.out.println(state + " -->STATE  ONTERMINAL READY---Terminal Ready event received\n    XXXXXXXXXOnTerminalReady");
    }

    public void OnTLDReceived(TLDReceivedEventArgs tldrea) {
        String tldDataString;
        try {
            // The TLD bytes are decoded as UTF-8 only for logging. If the encoding is unavailable,
            // a placeholder message is logged instead.
            tldDataString = new String(tldrea.TldData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            tldDataString = "Encoding not supported";
        }
        System.out.println(state + " -->STATE Tld received: " + tldDataString + "\n");
    }

    public void OnLastFinancialResult(LastFinancialResultEventArgs lfrea) {
        System.out.println(state + " -->STATE  " + BaxiUtils.getLastFinancialResult(lfrea));
    }

    public void OnBaxiError(BaxiErrorEventArgs beea) {

        System.out.println(state + " -->STATE  ERROR: " + beea.getErrorString());
    }

    public void OnJsonReceived(JsonReceivedEventArgs jrea) {
    }

    public void OnBarcodeReader(BarcodeReaderEventArgs brea) {
    }
}
