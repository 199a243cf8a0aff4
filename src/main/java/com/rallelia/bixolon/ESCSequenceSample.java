/*
 * Launches the escape-sequence window, defaulting jpos.config.populatorFile to a fixed path when
 * no value was given, before the frame opens the printer.
 */
package com.rallelia.bixolon;

public class ESCSequenceSample {

    public static void main(String[] args) {

        System.setProperty("jpos.config.populatorFile",
                System.getProperty("jpos.config.populatorFile", "C:\\Acme\\POS\\AcmeRegister\\src\\jpos.xml"));

        ESCSequenceFrame pnf = new ESCSequenceFrame();

        pnf.setVisible(true);
    }
}
