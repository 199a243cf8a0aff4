/*
 * An AWT window that opens a POS printer under the logical name BONG. While being constructed it
 * prints a sample receipt and cuts it, then prints and cuts another receipt each time CutPaper is
 * pressed. Each receipt is a dashed rule, a title line, a barcode holding a fresh random UUID, a
 * line of non-ASCII letters, another rule and an escape-coded string before the cut. Close
 * disables, releases and closes the printer and ends the process.
 */
package com.rallelia.bixolon;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

class CutPaperFrame extends Frame implements ActionListener {

    private static final long serialVersionUID = 1L;
    Button cutpaperButton = null;
    Button closeButton = null;

    POSPrinter ptr = null;

    CutPaperFrame() {
        int width = 250;
        int height = 70;

        FlowLayout fl = new FlowLayout(FlowLayout.CENTER);

        this.setLayout(fl);

        cutpaperButton = new Button("CutPaper");
        cutpaperButton.addActionListener(this);
        closeButton = new Button("Close");
        closeButton.addActionListener(this);

        this.add(cutpaperButton);
        this.add(closeButton);

        this.setTitle("CutPaper Sample");

        Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();

        this.setSize(width, height);

        this.setLocation(dimen.width / 2 - width / 2,
                dimen.height / 2 - height / 2);

        ptr = new POSPrinter();

        // The sample receipt is printed once here; a JposException ends the process.
        try {
            ptr.open("BONG");

            ptr.claim(0);
            ptr.setDeviceEnabled(true);

            byte[] ESCSquence = new byte[]{27, '|'};
            String str = "------------------------------------------\r\n";

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

            str = "JavaPOS POSPrinter\r\n";
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);
            // A new UUID string is made per receipt, so every barcode carries different data. The
            // three numbers after it are symbology, height and width in printBarCode's parameter
            // order, and the barcode is centered with its text printed below.
            ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, UUID.randomUUID().toString(), 501, 50, 512,
                    POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);

            // Unlike the button version, this line begins with two blank lines. The letters above
            // ASCII rely on the service's character set to print as intended.
            String specialCHar = "\r\n\r\nxxx->\u00d8\u00c6\u00c5 \u00f8\u00e6\u00e5\u00d8\u00c6\u00c5 \r\n";

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, specialCHar);
            str = "------------------------------------------\r\n";
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT,
                    new String(ESCSquence)
                    + "7lF");
            // cutPaper takes the cut as a percentage of a full cut, here 90.
            ptr.cutPaper(90);
        } catch (JposException e) {
            e.printStackTrace();

            System.exit(0);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Same receipt as the constructor's but without the leading blank lines and with a
        // different symbology number and width. A JposException only prints its trace, so the
        // window stays usable.
        if (e.getSource() == cutpaperButton) {
            try {
                byte[] ESCSquence = new byte[]{27, '|'};
                String str = "------------------------------------------\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);
                str = "JavaPOS POSPrinter\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);

                ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, UUID.randomUUID().toString(), 123, 50, 300,
                        POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
                String specialCHar = "\u00d8\u00c6\u00c5 \u00f8\u00e6\u00e5\u00d8\u00c6\u00c5 \r\n";

                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, specialCHar);

                str = "------------------------------------------\r\n";
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, str);
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT,
                        new String(ESCSquence)
                        + "7lF");
                ptr.cutPaper(90);
            } catch (JposException jposEvent) {

                jposEvent.printStackTrace();
            }
        } else if (e.getSource() == closeButton) {
            try {

                // Release and close run only after a successful disable; any failure along the way
                // still ends the process through the catch.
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
