/*
 * A small AWT window that opens, claims and enables a JavaPOS POS printer while it is built. Each
 * CheckHealth press runs an external health check and then sends an escape-prefixed string to the
 * receipt station. Close disables, releases and closes the printer, then ends the process. Any
 * JposException during setup or closing also ends the process.
 */
package com.rallelia.bixolon;

import com.brilevel.cashregister.core.JPOSUtil;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

class CheckHealthFrame extends Frame implements ActionListener {

    private static final long serialVersionUID = 1L;
    Button checkhealthButton = null;
    Button closeButton = null;

    POSPrinter ptr = null;

    CheckHealthFrame() {
        int width = 250;
        int height = 70;

        FlowLayout fl = new FlowLayout(FlowLayout.CENTER);

        this.setLayout(fl);

        checkhealthButton = new Button("CheckHealth");
        checkhealthButton.addActionListener(this);
        closeButton = new Button("Close");
        closeButton.addActionListener(this);

        this.add(checkhealthButton);
        this.add(closeButton);

        this.setTitle("CheckHealth Sample");

        Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();

        this.setSize(width, height);

        this.setLocation(dimen.width / 2 - width / 2,
                dimen.height / 2 - height / 2);

        ptr = new POSPrinter();

        // The printer is readied in the constructor, so the window only appears once open,
        // claim(0) and enable have all succeeded; otherwise the process exits.
        try {
            ptr.open(JPOSUtil.POSPRINTER);

            ptr.claim(0);
            ptr.setDeviceEnabled(true);
        } catch (JposException e) {
            e.printStackTrace();

            System.exit(0);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == checkhealthButton) {
            try {

                // Bytes 27 (ESC) and '|' form the JavaPOS escape prefix; the service reads the
                // text appended after it as an escape code rather than printing it.
                byte[] ESCSquence = new byte[]{27, '|'};

                // If checkHealth throws, the print below is skipped and only the stack trace is
                // printed; the window stays open.
                ptr.checkHealth(JposConst.JPOS_CH_EXTERNAL);

                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT,
                        new String(ESCSquence) + "7lF");
            } catch (JposException jposEvent) {

                jposEvent.printStackTrace();
            }
        } else if (e.getSource() == closeButton) {

            try {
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
