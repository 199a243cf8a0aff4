/*
 * Tests a credit sale that needs a signature: a new product and a customer with payment terms go
 * on the receipt, Kreditt is pressed with signing switched on, and the order must not move until a
 * stroke is drawn on the SigPlus pad and Godkjenn is pressed. After approval the test checks the
 * saved signature bitmap, the order type in hode, the printout and that the receipt is empty.
 */
package com.brilevel.cashregister.signature;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.FreshReceipt;
import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;
import com.topaz.sigplus.SigPlus;
import com.zirius.db.SqlUtil;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(FreshReceipt.class)
class SignatureComponentTest {

    @Test
    void signedCreditSaleKeepsTheSignatureAndMovesTheOrder() throws Exception {
        String vareid = "JC-SIGN-" + System.nanoTime();
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris) values (?, 'JC signert vare', 1, 'STK', 1, 25, 100)", vareid);
        // sql returns the new customer's id here, which the receipt then uses.
        int kundeid = sql("insert into kunde (navn, betalingsbetid) values ('JC signerer', 14)");
        onEdt(() -> {
            BongModel.changeCustomer(kundeid);
            BongFactory.addToOrder(vareid, BigDecimal.ONE, null);
        });
        // The ids are read before the sale, because the receipt is cleared once the sale
        // completes.
        int hodeid = BongModel.getHode().getHodeid();
        int ordrenr = BongModel.getHode().getOrdrenr();

        // The setting only needs to hold while Kreditt is pressed; the pad it opens stays after
        // the finally resets it.
        POS.setSignCreditSale(true);
        try {
            answering(() -> press(PosTestSupport.start(), "Kreditt"), dialog -> {
                if (dialog instanceof CashRegisterInputDialog input) {
                    input.getInputField().setText("JC-SIGN");
                }
            }, "Anf\u00f8r salget");
        } finally {
            POS.setSignCreditSale(false);
        }
        // nothing is moved before the customer has signed
        assertEquals(205, BongModel.getHode().getOrdretypeid());

        SignatureComponent pad = find(OverlayController.getMainOverlay(), SignatureComponent.class).get(0);
        SigPlus pen = find(pad, SigPlus.class).get(0);
        onEdt(() -> {
            // The stroke runs from (10,10) to (120,60); its midpoint, ((10+120)/2, (10+60)/2) =
            // (65,35), is the pixel checked in the saved image.
            pen.dispatchEvent(new MouseEvent(pen, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
            pen.dispatchEvent(new MouseEvent(pen, MouseEvent.MOUSE_DRAGGED, 0, 0, 120, 60, 1, false, MouseEvent.BUTTON1));
            press(pad, "Godkjenn");
        });

        BufferedImage signature = ImageIO.read(new File(POS.getDokumentPath() + "sign/" + POS.getWorkstationID() + "/SIGNATUR_ORDRENR_" + ordrenr + ".bmp"));
        // -1 is opaque white in ARGB, so any other value means the stroke was drawn there.
        assertTrue(signature.getRGB(65, 35) != -1, "the stroke is in the saved signature");
        assertEquals("700", SqlUtil.getStringFromFirstColumn("select ordretypeid from hode where hodeid = ?", hodeid));
        // The printout must carry the order number in its padded column.
        assertTrue(PosTestSupport.printed().contains("ORDRENR              " + ordrenr));
        assertTrue(BongModel.getLinjer().isEmpty());
    }
}
