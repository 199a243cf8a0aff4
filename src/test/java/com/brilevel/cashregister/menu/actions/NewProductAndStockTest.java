/*
 * Registers a product and adjusts its stock through the system menu as a system user, then checks
 * the rows written. It also checks that a user who is not a system user is refused, and the new
 * product's net price in the line editor. The form helper clicks a menu button, fills the text
 * fields of the RecordForm that appears by position, saves, and closes the overlay that holds the
 * menu.
 */
package com.brilevel.cashregister.menu.actions;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.button;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.actions.CorrectionAction;
import com.brilevel.cashregister.core.CashRegisterOverlay;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.menu.SystemMenu;
import com.zirius.db.SqlUtil;
import com.zirius.olfi.tool.RecordForm;

import java.awt.Container;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NewProductAndStockTest {

    /** Presses the system menu button, fills the form it shows with the values, saves and closes it. */
    private static void form(Container menu, String button, String... values) throws Exception {
        // The form is looked up after the click, so each call works on the RecordForm that button
        // just opened.
        onEdt(button(menu, button)::doClick);
        RecordForm<?> form = find(menu, RecordForm.class).get(0);
        onEdt(() -> {
            List<JTextField> fields = find(form, JTextField.class);
            // Values map to the form's text fields by position; a null leaves that field
            // unchanged, so only the listed positions are filled.
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    fields.get(i).setText(values[i]);
                }
            }
            press(form, "Lagre");
            ((CashRegisterOverlay) SwingUtilities.getAncestorOfClass(CashRegisterOverlay.class, find(menu, SystemMenu.class).get(0))).closeOverlay();
        });
    }

    @Test
    void systemUserRegistersAProductAndAdjustsItsStock() throws Exception {
        PosTestSupport.login();
        // nanoTime keeps the product id unique across runs.
        String vareid = "JC-NY-" + System.nanoTime();
        onEdt(() -> press(PosTestSupport.start(), "Meny"));
        Container menu = OverlayController.getMainOverlay();
        try {
            // Fields 1, 2, 4, 5 and 8 are filled; the 10 in field 5 is read back as the sales
            // price 10.0000.
            form(menu, "Ny vare", vareid, "JC ny vare", null, "STK", "10", null, null, "1");
            assertEquals("JC ny vare 10.0000 1", SqlUtil.getStringFromFirstColumn("select concat_ws(' ', varenavn, salgspris, opprettetav) from varer where vareid = ?", vareid));

            // The product id goes into field 1 and the quantity 5 into field 3; the product's
            // stock rows must then sum to 5.
            form(menu, "Varejustering", vareid, null, "5");
            assertEquals(5, SqlUtil.getIntFromFirstColumn("select sum(antall) from varefifo where vareid = ?", vareid));
            assertEquals("JC ny vare", SqlUtil.getStringFromFirstColumn("select varenavn from varejustering where vareid = ?", vareid));

            // Cleared to check the refusal; restored in finally because later tests share the
            // seller.
            UserModel.getSelger().setSystembruker(false);
            assertTrue(answering(button(menu, "Varejustering")::doClick, "OK").toString().contains("Ikke tillgang"));
        } finally {
            UserModel.getSelger().setSystembruker(true);
            // The menu overlay is closed before the sale so the receipt screen is in front.
            onEdt(OverlayController::closeMainOverlay);
        }
        // Sold, it is priced with the rate of Mva-kode 1 (25 %) in the line editor
        PosTestSupport.freshReceipt();
        onEdt(() -> BongFactory.addToOrder(vareid, BigDecimal.ONE, null));
        StringBuilder editor = new StringBuilder();
        answering(() -> new CorrectionAction("Korriger", null).actionPerformed(null), dialog -> editor.append(PosTestSupport.texts(dialog)));
        // The expected 12.50 equals the sales price 10 times 1.25.
        assertTrue(editor.toString().contains("Sum Eks.mva   \n12.50\n"), editor.toString());
    }
}
