/*
 * A small AWT test window for a JavaPOS receipt printer. The constructor centres a window with two
 * buttons, then opens, claims and enables the printer named BONG. PrintNormal sends a block of
 * text with escape sequences to the receipt station, and Close disables, releases and closes the
 * printer in the reverse order, then exits.
 */
package com.rallelia.bixolon;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

/**
 * AWT window that opens the "BONG" printer when constructed and prints a few lines of normal text
 * for each click of its button.
 */
class PrintNormalFrame extends Frame implements ActionListener
{
    private static final long serialVersionUID = 1L;
    Button printnormalButton = null;
    Button closeButton = null;
    /**
     * Opened in the constructor and held until Close.
     */
    POSPrinter ptr = null;

    PrintNormalFrame()
    {
        int width = 250;
        int height = 70;

        this.setLayout(new FlowLayout(FlowLayout.CENTER));

        this.printnormalButton = new Button("PrintNormal");
        this.printnormalButton.addActionListener(this);
        this.closeButton = new Button("Close");
        this.closeButton.addActionListener(this);

        this.add(this.printnormalButton);
        this.add(this.closeButton);

        this.setTitle("PrintNormal Sample");
        Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(width, height);
        // Centres the window from the screen size: on a 1920x1080 screen it lands at 835, 505.
        this.setLocation(dimen.width / 2 - width / 2, dimen.height / 2 - height / 2);

        this.ptr = new POSPrinter();
        try
        {
            this.ptr.open("BONG");
            // Claims with a timeout of 0, so the claim does not wait for another holder to release
            // the printer.
            this.ptr.claim(0);
            this.ptr.setDeviceEnabled(true);
        }
        catch (JposException e)
        {
            e.printStackTrace();
            // Any failure to open, claim or enable prints the trace and ends the program from
            // inside the constructor.
            System.exit(0);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == this.printnormalButton)
        {
            try
            {
                // ESC followed by '|' begins each escape sequence written below.
                byte[] ESCSquence = new byte[]{27, '|'};
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "------------------------------------------\r\n");
                // ESC|bC prints the line in bold, ESC|N resets to normal.
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, new String(ESCSquence) + "bCJavaPOS POSPrinter\r\n");
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, new String(ESCSquence) + "NPrintNormal sample\r\n");
                // Non-ASCII letters given as Unicode escapes, to see whether the printer's
                // character set prints them.
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "\u00d8\u00c6\u00c5 \u00f8\u00e6\u00e5\r\n");
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "------------------------------------------\r\n");
                // The last sequence is sent with no line end after it.
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, new String(ESCSquence) + "7lF");
            }
            catch (JposException jposEvent)
            {
                jposEvent.printStackTrace();
            }
        }
        else if (e.getSource() == this.closeButton)
        {
            try
            {
                // Reverses the constructor's order; if any step fails, the trace is printed and
                // the program does not exit.
                this.ptr.setDeviceEnabled(false);
                this.ptr.release();
                this.ptr.close();
                System.exit(0);
            }
            catch (JposException error)
            {
                error.printStackTrace();
            }
        }
    }
}
