/*
 * Shows a small AWT window that drives a JavaPOS receipt printer opened under the logical name
 * BONG. The constructor lays out two buttons and centres the window, then opens, claims and
 * enables the printer, the order JavaPOS needs before printing; a failure there ends the process.
 * actionPerformed dispatches on the event source: the print button sends a UPC-A barcode and then
 * an escape-prefixed string, and the close button tears the device down and exits.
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

class PrintBarcodeFrame extends Frame implements ActionListener
{
    private static final long serialVersionUID = 1L;
    Button printbarcodeButton = null;
    Button closeButton = null;
    /**
     * Shared by the constructor, which readies it, and by both button handlers; it stays claimed
     * until Close is pressed.
     */
    POSPrinter ptr = null;

    PrintBarcodeFrame()
    {
        // DECLARE Variables ////////////////////////////////////////////////////////////////////////////
        int width = 300;
        int height = 70;
        FlowLayout  fl;


        // SET CONTENTS ////////////////////////////////////////////////////////////////////////////
        fl = new FlowLayout(FlowLayout.CENTER);
        this.setLayout(fl);

        this.printbarcodeButton = new Button("PrintBarcode");
        this.printbarcodeButton.addActionListener(this);
        this.closeButton = new Button("Close");
        this.closeButton.addActionListener(this);

        this.add(this.printbarcodeButton);
        this.add(this.closeButton);


        // POSITION ////////////////////////////////////////////////////////////////////////////
        this.setTitle("PrintBarcode Sample");
        Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(width, height);

        // Centres the window: on a 1920x1080 screen, x = 960 - 150 = 810 and y = 540 - 35 = 505.
        int x = dimen.width/2 - (width/2);
        int y = dimen.height/2 - (height/2);
        this.setLocation(x,y);


        // POS PRINTER INITIALIZATION
        this.ptr = new POSPrinter();
        try
        {

            this.ptr.open("BONG");
            // A timeout of 0 asks for exclusive access without waiting, so a printer held
            // elsewhere fails at once and the catch below exits.
            this.ptr.claim(0);
            this.ptr.setDeviceEnabled(true);

        }
        catch (jpos.JposException e)
        {
            e.printStackTrace();
            System.exit(0);
        }
    }


    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == this.printbarcodeButton)
        {
            try
            {
                byte[] ESCSquence = new byte[2];

                ESCSquence[0] = 0x1b;
                ESCSquence[1] = 0x7c;

                // The data has 12 digits, the length UPC-A takes; height 20 and width 512 are in
                // the printer's map-mode units, and -11 is passed to the text-position argument as
                // is.
                this.ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "123456789012", POSPrinterConst.PTR_BCS_UPCA, 20, 512, POSPrinterConst.PTR_BC_CENTER, -11);

                this.ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, new String(ESCSquence) + "7lF");               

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
                // Reverses the constructor's setup: disable, release the claim, then close; a
                // failure on any step still exits.
                this.ptr.setDeviceEnabled(false);  
                this.ptr.release();
                this.ptr.close();

                System.exit(0);	
            }
            catch (jpos.JposException error)
            {
                error.printStackTrace();
                System.exit(0);
            }
        }
    }
}
