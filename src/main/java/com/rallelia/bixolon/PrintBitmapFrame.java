/*
 * Shows an AWT window that prints a bitmap on a JavaPOS receipt printer opened as BONG. The
 * constructor builds two buttons, centres the window, then opens, claims and enables the printer,
 * exiting if any of those steps fails. On the print button, actionPerformed prints sampleimage.bmp
 * from the working directory, picking the path separator by operating system, then sends an
 * escape-prefixed string. The close button disables, releases and closes the device; unlike setup,
 * a failure there only prints the trace and leaves the window open.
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

import org.apache.commons.lang.SystemUtils;

class PrintBitmapFrame extends Frame implements ActionListener
{
    private static final long serialVersionUID = 1L;
    Button printbitmapButton = null;
    Button closeButton = null;
    /**
     * Readied once in the constructor and then used by both branches of actionPerformed.
     */
    POSPrinter ptr = null;

    PrintBitmapFrame()
    {
        // DECLARE Variables ////////////////////////////////////////////////////////////////////////////
        int width = 250;
        int height = 70;
        FlowLayout  fl;


        // SET CONTENTS ////////////////////////////////////////////////////////////////////////////
        fl = new FlowLayout(FlowLayout.CENTER);
        this.setLayout(fl);

        this.printbitmapButton = new Button("PrintBitmap");
        this.printbitmapButton.addActionListener(this);
        this.closeButton = new Button("Close");
        this.closeButton.addActionListener(this);

        this.add(this.printbitmapButton);
        this.add(this.closeButton);


        // POSITION ////////////////////////////////////////////////////////////////////////////
        this.setTitle("PrintBitmap Sample");
        Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(width, height);

        // Centres the window: on a 1280x1024 screen, x = 640 - 125 = 515 and y = 512 - 35 = 477.
        int x = dimen.width/2 - (width/2);
        int y = dimen.height/2 - (height/2);
        this.setLocation(x,y);


        // POS PRINTER INITIALIZATION
        this.ptr = new POSPrinter();
        try
        {

            this.ptr.open("BONG");
            // Claim with timeout 0 fails immediately if another holder has the printer.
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
        if (e.getSource() == this.printbitmapButton)
        {
            try
            {
                byte[] ESCSquence = new byte[2];
                ESCSquence[0] = 0x1b;
                ESCSquence[1] = 0x7c;

                // SystemUtils.IS_OS_WINDOWS picks the backslash form of the relative path; both
                // branches print the same file, 300 units wide in the printer's map mode and
                // centred on the receipt.
                if (SystemUtils.IS_OS_WINDOWS) {
                    System.err.println("IS WINDOWS");
                    
                    ptr.printBitmap(POSPrinterConst.PTR_S_RECEIPT, ".\\sampleimage.bmp", 300, POSPrinterConst.PTR_BM_CENTER);
                }
                else
                    ptr.printBitmap(POSPrinterConst.PTR_S_RECEIPT, "./sampleimage.bmp", 300, POSPrinterConst.PTR_BM_CENTER);

                // Sent after the bitmap on the same station, built from the two escape bytes above
                // plus the text that follows them.
                this.ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, new String(ESCSquence)+ "7lF");               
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
                // Teardown runs in reverse of setup; System.exit is reached only if all three
                // calls succeed.
                this.ptr.setDeviceEnabled(false);  
                this.ptr.release();
                this.ptr.close();
                System.exit(0);	
            }
            catch (jpos.JposException error)
            {
                error.printStackTrace();
            }
        }
    }
}
