/*
 * Opens a gift-card menu action that shows a different dialog depending on the configured card
 * terminal type. For the "NETS" type, the inner dialog opens a terminal connection when its window
 * opens. After a short delay on a background thread, it registers itself as the terminal event
 * listener and builds a one-button panel that sends a deposit request. Terminal events are mostly
 * logged to standard output, and a small state field tracks whether a reconciliation receipt is
 * expected. Closing the window releases the terminal control before disposing the dialog.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.gui.components.ZPanel;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.payment.baxi.BaxiCardTerminalDialog;
import com.brilevel.cashregister.payment.baxi.BaxiUtils;

import eu.nets.baxi.client.BarcodeReaderEventArgs;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Swing action whose label and icon come from the constructor; all behaviour happens in
 * actionPerformed.
 */
public class GiftCardAdmin extends AbstractAction{

    public GiftCardAdmin()
    {
        super("Gavekort", POS.getIcons().iconShop);
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {   
        // The terminal type is compared case-insensitively, and any value other than "POINT" or
        // "NETS" makes the click do nothing.
        if("POINT".equalsIgnoreCase(POS.getCardTerminalType()))
        {
            showPointDialog();
        }
        else if("NETS".equalsIgnoreCase(POS.getCardTerminalType()))
        {
            // Each click builds a fresh dialog, so listener registration and connection opening
            // happen again for every opening.
            new BaxiGiftCardDialog(UserModel.getSelger().getSelgerid()).showDialogInCenter();
        }
    }
    
    /**
     * Dialog that also implements the Baxi event listener interface, so the terminal control calls
     * the handlers below once the dialog has registered itself.
     */
    public class BaxiGiftCardDialog extends StandardDialog implements eu.nets.baxi.client.BaxiCtrlEventListener
    {

        /**
         * Starts as null, so log lines print "null" until a display text containing "AVSTEMMING"
         * switches it to RECONCILLIATION; OnPrintText moves it back to CONNECTED.
         */
        private BaxiCardTerminalDialog.CARD_TERMINAL_STATE state;
        JLabel jLabelConnected = new JLabel("");
        
        
    
        public BaxiGiftCardDialog(String operId) {

            // The window events drive the dialog's lifecycle: the connection is opened when the
            // window opens and released when the user closes it.
            this.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosing(java.awt.event.WindowEvent e) {
                    closeDialog();
                }

                @Override
                public void windowOpened(java.awt.event.WindowEvent e) {
                    try {
                        // If opening the connection throws, the error box is shown and the dialog
                        // closes before any background thread is started, so no listener is
                        // registered.
                        BaxiUtils.openConnection(true);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Waits 500 ms after opening the connection before registering
                                    // and building the UI; an interruption is only logged, and the
                                    // steps below still run.
                                    Thread.sleep(500);
                                } catch (InterruptedException ex) {
                                    java.util.logging.Logger.getLogger(BaxiCardTerminalDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                                }

                                // Events fired before this registration never reach the handlers
                                // of this dialog.
                                POS.baxiCtrl.addBaxiCtrlEventListener(BaxiGiftCardDialog.this);
                                initComponents(false);
                                System.out.println("DELAYED NETS state  windowopen");
                            }
                        }).start();
                    } catch (Exception ex) {
                        MessageBox.createErrorMessageBox("Kommunikasjonsfeil mot bankterminal", ex.getMessage(), ex).showDialog();
                        closeDialog();
                    }
                }
            });

        }
    

    
        private String getOperId() {
            return "0000";
        }    
    


        /**
         * Builds a 5x2 grid panel that holds only the deposit button, then sizes the dialog to fit
         * it; it runs on the background thread started in windowOpened.
         */
        private void initComponents(final boolean recon) {

            
            ZPanel panel = new ZPanel(new java.awt.GridLayout(5,2));
            JButton button = new JButton("Gavekort");
            button.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                        // Every click sends a new deposit request with the same fixed amounts and
                        // the current seller id; the outcome arrives later through the event
                        // handlers, not as a return value.
                        BaxiUtils.deposit(POS.baxiCtrl, 1000, 1100, UserModel.getSelger().getSelgerid(), "", "", "");
                }
            });
            panel.add(button);
            

            this.add(panel);
            pack();
        }

    
        private void closeDialog() {
            // The terminal control is handed this dialog before disposal, so the listener
            // registered in windowOpened can be dealt with while the dialog still exists.
            POS.closeBaxiCtrl(this);
            this.dispose();
        }
    
    
    
    
    
    
    
    
        /* EVENT HANDLING */

        @Override
        public void OnStdRspReceived(StdRspReceivedEventArgs srrea) {
            System.out.println(state + " -->STATE  RRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRROnStdRspReceived: " + srrea.getResponse());
        }

        @Override
        public void OnPrintText(PrintTextEventArgs ptea) {

            try {
                String txt = ptea.getPrintText();
                System.out.println(txt);            
                    // Only the first print text received after a reconciliation display text is
                    // treated as the reconciliation receipt.
                    if(state == BaxiCardTerminalDialog.CARD_TERMINAL_STATE.RECONCILLIATION)
                {
                    // Stores the receipt in a shared POS field for other code to read, then resets
                    // the state so later print texts do not overwrite it.
                    POS.cardTerminalReconsilliationReciept = txt;
                    state = BaxiCardTerminalDialog.CARD_TERMINAL_STATE.CONNECTED;
                    System.out.println("Setter avstemming text i variabel : " + txt);
                }

                    // Every print text goes to the receipt printer whatever the state; a printing
                    // exception is logged and the event is otherwise ignored.
                    JPOSUtil.print(txt);
            
            } catch (Exception ex) {
                Logger.getLogger(BaxiCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        @Override
        public void OnDisplayText(DisplayTextEventArgs dtea) {

            // Builds a tagged string, for example source 1, id 5 and text "AVSTEMMING" give "(1,5)
            // AVSTEMMING".
            String txt = "(" + dtea.getDisplaytextSourceID() + "," + dtea.getDisplaytextID() + ") " + dtea.getDisplayText();
            System.out.println(state + " -->STATE  DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDisplay:    " + txt + " args.getDisplaytextSourceID():" + dtea.getDisplaytextSourceID());
            
            // The match runs on the tagged string, so the word can appear anywhere in the
            // terminal's display text.
            if(txt.contains("AVSTEMMING"))
                state = BaxiCardTerminalDialog.CARD_TERMINAL_STATE.RECONCILLIATION;
        }

        
        
        @Override
        public void OnLastFinancialResult(LastFinancialResultEventArgs lfrea) {
            System.out.println( state + " -->STATE  " + BaxiUtils.getLastFinancialResult(lfrea));
        }

        @Override
        public void OnLocalMode(LocalModeEventArgs lmea) {
            System.out.println(BaxiUtils.getLMResult(lmea));
        }

        @Override
        public void OnJsonReceived(JsonReceivedEventArgs jrea) {
        }

        @Override
        public void OnBaxiError(BaxiErrorEventArgs beea) {
            System.out.println( state + " -->STATE  ERROR: " + beea.getErrorString());

        }

        @Override
        public void OnBarcodeReader(BarcodeReaderEventArgs brea) {
        }

        @Override
        public void OnConnected() {
        }

        @Override
        public void OnDisconnected() {
        }

        @Override
        public void OnTerminalReady(TerminalReadyEventArgs trea) {
            // The status label only changes colour here; nothing else reacts to the terminal
            // becoming ready.
            jLabelConnected.setBackground(Color.green);
            jLabelConnected.setForeground(Color.red);
            System.out.println( state + " -->STATE  " + "ONTERMINAL READY"+ "---" + "Terminal Ready event received\n    XXXXXXXXXOnTerminalReady");
        }

        @Override
        public void OnTLDReceived(TLDReceivedEventArgs tldrea) {
            String tldDataString = null;
            try {
                // The TLD payload bytes are decoded as UTF-8 for logging; if the encoding were
                // missing, a fixed message is logged instead.
                tldDataString = new String(tldrea.TldData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                tldDataString = "Encoding not supported";
            }

            System.out.println( state + " -->STATE " + "Tld received: " + tldDataString + "\n");
        }     
    
    }
    /**
     * For the "POINT" terminal type, only an informational dialog is shown and no terminal
     * communication takes place.
     */
    private void showPointDialog() {
        StandardDialog standardDialog = new StandardDialog("Gavekort Verifone","Støtter ikke dette foreløpig",null);
        standardDialog.showDialogInCenter();
    }    
}
