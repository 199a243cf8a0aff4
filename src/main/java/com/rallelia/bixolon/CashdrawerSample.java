/*
 * Starts the cash-drawer window after making sure jpos.config.populatorFile is set, keeping any
 * value already given and otherwise using a default path.
 */
package com.rallelia.bixolon;

public class CashdrawerSample {

    public static void main(String[] args) {
        System.setProperty("jpos.config.populatorFile",
                System.getProperty("jpos.config.populatorFile", "C:\\AcmePOS\\jpos.xml"));

        CashdrawerEventFrame ef = new CashdrawerEventFrame();

        ef.setVisible(true);
    }
}
