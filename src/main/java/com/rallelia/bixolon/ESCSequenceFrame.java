/*
 * An AWT window that opens the POS printer named BIXOLON, selects a character set and logs the
 * available set list as it is built. On ESCSequence it prints one line per JavaPOS escape code,
 * each followed by a label, and then ends the process. Setup failures end the process at once.
 * Close disables, releases and closes the printer before exiting.
 */
package com.rallelia.bixolon;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

class ESCSequenceFrame extends Frame implements ActionListener {

    private static final long serialVersionUID = 1L;
    Button escsequenceButton = null;
    Button closeButton = null;

    POSPrinter ptr = null;

    ESCSequenceFrame() {
        int width = 280;
        int height = 70;

        FlowLayout fl = new FlowLayout(FlowLayout.CENTER);

        this.setLayout(fl);

        escsequenceButton = new Button("ESCSequence");
        escsequenceButton.addActionListener(this);
        closeButton = new Button("Close");
        closeButton.addActionListener(this);

        this.add(escsequenceButton);
        this.add(closeButton);

        this.setTitle("ESCSequence Sample");

        Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();

        this.setSize(width, height);

        this.setLocation(dimen.width / 2 - width / 2,
                dimen.height / 2 - height / 2);

        ptr = new POSPrinter();

        // claim(0) requests the device without waiting. If open, claim, enable or the character
        // set call fails, the process exits before the window is shown.
        try {
            ptr.open("BIXOLON");

            ptr.claim(0);
            ptr.setDeviceEnabled(true);

            ptr.setCharacterSet(1252);
        } catch (JposException e) {
            e.printStackTrace();

            System.exit(0);
        }
        try {
            // Each comma-separated entry of getCharacterSetList is written to stderr with its
            // index; a list "10,20" prints 0=10 and 1=20. A non-numeric entry throws
            // NumberFormatException, which this catch does not take.
            for (int i = 0; i < ptr.getCharacterSetList().split(",").length; i++) {
                System.err.println(i + "=" + Integer.parseInt(ptr.getCharacterSetList().split(",")[i]));
            }
        } catch (JposException ex) {
            // A JposException from reading the list is only logged, and the window still opens.
            Logger.getLogger(ESCSequenceFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == escsequenceButton) {
            try {
                // ESC (27) followed by '|' is the prefix the JavaPOS service looks for; it
                // consumes the code after the prefix, and the rest of the string is printed.
                byte[] ESCSquence = new byte[]{27, '|'};

                // Each line is a separate printNormal call, so a JposException stops at that line
                // and skips every later line and the exit.
                String str = "Normal\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                str = new String(ESCSquence)
                        + "cA"
                        + "Center\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                str = new String(ESCSquence)
                        + "rA"
                        + "Right\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                str = new String(ESCSquence)
                        + "bC"
                        + "Bold\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                str = new String(ESCSquence)
                        + "5uC"
                        + "Underline\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                str = new String(ESCSquence)
                        + "2C"
                        + "Double-wide\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                str = new String(ESCSquence)
                        + "3C"
                        + "Double-high\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                //special char
                String specialCHar = "--\u00d8\u00c6\u00c5 \u00f8\u00e6\u00e5--";
                new String(specialCHar.getBytes());
                // The non-ASCII letters sit between the escape code and the label text, so they
                // print under the same code as the label.
                str = new String(ESCSquence)
                        + "4C"
                        + specialCHar + "  Double-high/wide\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                str = new String(ESCSquence)
                        + "3hC"
                        + "3 times wide\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                str = new String(ESCSquence)
                        + "3vC"
                        + "3 times high\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                str = new String(ESCSquence)
                        + "1uC"
                        + "Underline\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                str = new String(ESCSquence)
                        + "N"
                        + "Normal\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT,
                        new String(ESCSquence)
                        + "7lF");


                // Reached only when every printNormal above succeeded; on an exception the trace
                // is printed and the window stays open instead.
                System.exit(0);
            } catch (JposException jposEvent) {

                jposEvent.printStackTrace();
            }
        } else if (e.getSource() == closeButton) {
            try {
                // Same shutdown order as the open sequence reversed: disable, release the claim,
                // close, then exit. A failure still exits.
                ptr.setDeviceEnabled(false);
                ptr.release();
                ptr.close();

                System.exit(0);
            } catch (JposException e1) {
                e1.printStackTrace();


                System.exit(0);
            }
        }

    }
}
