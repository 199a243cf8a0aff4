/*
 * Starts the printer-events window, defaulting jpos.config.populatorFile to a fixed path unless
 * one was already passed in.
 */
package com.rallelia.bixolon;

public class POSPrinterEventsSample {

    public static void main(String[] args) {

        System.setProperty("jpos.config.populatorFile",
                System.getProperty("jpos.config.populatorFile", "C:\\Acme\\POS\\AcmeRegister\\src\\jpos.xml"));

        POSPrinterEventFrame ef = new POSPrinterEventFrame();

        ef.setVisible(true);
    }
}
