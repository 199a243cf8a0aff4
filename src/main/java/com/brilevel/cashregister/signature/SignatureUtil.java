/*
 * Configures the shared SigPlus signature-pad object from POS settings and writes two lines of
 * text to the pad's LCD. The constructor must run before setText, because it takes the object from
 * POS and sets its baud rate, model, COM port and pen width. setText clears the whole display
 * through lcdRefresh, then draws both strings one below the other.
 */
package com.brilevel.cashregister.signature;

import com.topaz.sigplus.SigPlus;
import com.brilevel.cashregister.core.POS;

import java.io.IOException;

import javax.swing.JLabel;

public class SignatureUtil {
    private SigPlus sigObj;

    public SignatureUtil() throws IOException, ClassNotFoundException {
        sigObj = POS.getSigObj();
        sigObj.setTabletBaudRate(POS.getSignTopazBaudrate());
        sigObj.setTabletModel(POS.getSignTopazDeviceString());
        sigObj.setTabletComPort(POS.getSignTopazComport());
        sigObj.setDisplayPenWidth(1.0F);
        // Same 240x64 extent that lcdRefresh clears.
        sigObj.setSize(240, 64);
    }

    public void setText(String text1, String text2, int delay) {
        sigObj.setTabletState(1);
        lcdRefresh(sigObj);
        // Each line gets its own 18-point copy of a default JLabel font, and the second line is
        // drawn 20 units lower (y 25 against 5).
        sigObj.lcdWriteString(0, 2, 0, 5, text1, new JLabel().getFont().deriveFont(18f));
        sigObj.lcdWriteString(0, 2, 0, 25, text2, new JLabel().getFont().deriveFont(18f));
        sigObj.setTabletState(0);
    }

    public static void main(String[] args) throws IOException, ClassNotFoundException {
        SignatureUtil signatureUtil = new SignatureUtil();
        signatureUtil.setText("Pølse i brø.. X 9 sum 200,-", "Total : 5050", 1000);
        System.exit(1);
    }

    /**
     * Easy helper function to refresh the whole display of the signature pad.
     *
     * @param sigObj The sigplus object representing the signature pad
     */
    public static void lcdRefresh(SigPlus sigObj) {
        sigObj.lcdRefresh(0, 0, 0, 240, 64);
    }
}
