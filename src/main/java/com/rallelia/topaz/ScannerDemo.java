/*
 * Opens the JavaPOS scanner registered as SCANNER and sends it the text command TERMID ? through
 * directIO with code 0 and an empty int array; any JposException is logged at SEVERE.
 */
package com.rallelia.topaz;

import java.util.logging.Level;
import java.util.logging.Logger;

import jpos.JposException;
import jpos.Scanner;

public class ScannerDemo {

    public static void main(String taz[]) {

        try {
            Scanner ctrl = new Scanner();
            ctrl.open("SCANNER");

            String strCmd = "TERMID ?";
            ctrl.directIO(0, new int[]{}, strCmd);

        } catch (JposException ex) {
            Logger.getLogger(ScannerDemo.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
