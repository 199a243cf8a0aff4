/*
 * Checks the line editor that opens on the right when a receipt line is touched. Count, discount
 * and price changes must reach the stored line and the receipt total, and fields are enabled by
 * product and by seller profile. Deleting a line asks first and is refused while a payment exists,
 * and a text line is edited in place. Each test starts with one unit of a discount product made
 * for it.
 */
package com.brilevel.cashregister.bong;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.receipt;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.zirius.db.SqlUtil;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LineEditorTest {

    /**
     * Unique per test instance, so the product and its line can be found by vareid among the rows
     * of other tests and runs.
     */
    private final String id = "JB-LIN-" + System.nanoTime();

    @BeforeEach
    void product() throws Exception {
        PosTestSupport.freshReceipt();
        // 80 ex VAT at 25 %, with rabattvare 1 marking it as a discount product.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris, rabattvare) values (?, ?, 1, 'STK', 1, 25, 80, 1)", id, "JB linje " + id);
        onEdt(() -> BongFactory.addToOrder(id, BigDecimal.ONE, null));
    }

    @AfterEach
    void leaveFreshReceipt() throws Exception {
        PosTestSupport.freshReceipt();
    }

    /**
     * Only press and release, with time 0; the editor's plus and minus labels below react to this.
     */
    private static void click(Component c) {
        for (int event : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            c.dispatchEvent(new MouseEvent(c, event, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        }
    }

    /** Touches the receipt line showing the name: the line editor opens on the right. */
    private static BongCorrectionComponent open(String name) throws Exception {
        // Every line whose text ends with name gets a press on the event thread; the editor is
        // then taken from the right overlay.
        onEdt(() -> {
            for (JTextArea line : find(POS.getComponentController().getBongMainComponent(), JTextArea.class)) {
                if (line.getText().endsWith(name)) {
                    line.dispatchEvent(new MouseEvent(line, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                }
            }
        });
        // The first editor in the overlay, looked up after onEdt has returned.
        return find(OverlayController.getRightOverlay(), BongCorrectionComponent.class).get(0);
    }

    /** Price incl. VAT, count and discount, in the editor's order. */
    private static List<JFormattedTextField> fields(BongCorrectionComponent editor) {
        return find(editor, JFormattedTextField.class).subList(0, 3);
    }

    /**
     * Wraps the text change in gained and lost focus events, as when a cashier types into the
     * field and then leaves it.
     */
    private static void type(JTextField field, String text) {
        field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
        field.setText(text);
        field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_LOST));
    }

    private String stored(String column) {
        // Null when the open receipt has no line of this product, which the delete test relies on.
        return SqlUtil.getStringFromFirstColumn("select " + column + " from linje where vareid = ? and hodeid = ?", id, BongModel.getHode().getHodeid());
    }

    @Test
    void countDiscountAndUnitPriceChangeTheLine() throws Exception {
        BongCorrectionComponent editor = open("JB linje " + id);
        // The plus and minus controls are the labels with empty text, minus first. Two plus and
        // one minus take the count from 1 to 2.
        List<JLabel> minusPlus = find(editor, JLabel.class).stream().filter(l -> l.getText().isEmpty()).toList();
        onEdt(() -> {
            click(minusPlus.get(1));
            click(minusPlus.get(1));
            click(minusPlus.get(0));
        });
        assertEquals("2.0000", stored("antall"));

        List<JFormattedTextField> fields = fields(editor);
        onEdt(() -> {
            type(fields.get(1), "5");
            type(fields.get(2), "10");
            // 150 incl. VAT at 25 % is 120 ex VAT; 5 × 150 = 750, and 750 less 10 % gives 675.
            type(fields.get(0), "150");
        });
        // 5 x 120.00 ex VAT (150 incl.) less 10 %
        assertEquals("5.0000 120.0000 10.0000 675.0000", stored("concat_ws(' ', antall, enhetspris, rabattprosent, belopinkmva)"));
        assertEquals("675.0000", receipt("select fakturabelop from hode where hodeid = ?"));
        // opened again, the editor shows the line's own price
        List<JFormattedTextField> reopened = fields(open("JB linje " + id));
        // Shown incl. VAT with two decimals, not as the stored 120.0000.
        assertEquals("150.00", reopened.get(0).getText());
        // A negative count is refused with a dialog mentioning returmodus, and the count stays at
        // 5.
        assertTrue(answering(() -> type(reopened.get(1), "-1")).toString().contains("returmodus"));
        assertEquals(0, BongModel.getLinjer().get(0).getAntall().compareTo(new BigDecimal(5)));
    }

    @Test
    void priceAndDiscountAreOpenToProfileMinusOneOnDiscountProductsOnly() throws Exception {
        assertTrue(fields(open("JB linje " + id)).get(2).isEnabled());
        // Same price and VAT but without rabattvare, so price and discount are locked.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris) values (?, 'JB fastpris', 1, 'STK', 1, 25, 80)", id + "F");
        onEdt(() -> BongFactory.addToOrder(id + "F", BigDecimal.ONE, null));
        List<JFormattedTextField> fixed = fields(open("JB fastpris"));
        assertFalse(fixed.get(0).isEnabled() || fixed.get(2).isEnabled());
        // Cash profile 0 locks the price even on a discount product. The finally block restores
        // -1, which the other checks assume.
        UserModel.getSelger().setKasseprofil("0");
        try {
            assertFalse(fields(open("JB linje " + id)).get(0).isEnabled());
        } finally {
            UserModel.getSelger().setKasseprofil("-1");
        }
    }

    @Test
    void deletingALineIsAskedAndRefusedOncePaid() throws Exception {
        open("JB linje " + id);
        // The first question is answered Nei, so the line stays for the payment case.
        answering(() -> press(OverlayController.getRightOverlay(), "Slett linje"), "Nei");
        // A payment row on the receipt makes deletion refused even when Ja is chosen, and the line
        // is still stored.
        int payment = sql("insert into paymenttrans (hodeid, paymentid, paid) values (?, 1, 10)", BongModel.getHode().getHodeid());
        assertTrue(answering(() -> press(OverlayController.getRightOverlay(), "Slett linje"), "Ja").toString().contains("Det finnes betaling"));
        assertEquals(id, stored("vareid"));

        // Without the payment row, Ja deletes the line from both the database and the model.
        sql("delete from paymenttrans where paymenttransid = ?", payment);
        answering(() -> press(OverlayController.getRightOverlay(), "Slett linje"), "Ja");
        assertEquals(null, stored("vareid"));
        assertTrue(BongModel.getLinjer().isEmpty());
    }

    @Test
    void aTextLineIsEditedOnTheReceipt() throws Exception {
        onEdt(() -> BongFactory.addTextLineToOrder("JB tekst " + id));
        onEdt(() -> {
            // A text line shows as an editable field on the receipt. It is stored with no vareid,
            // which is how the query below picks it out.
            for (JTextField text : find(POS.getComponentController().getBongMainComponent(), JTextField.class)) {
                if (text.getText().equals("JB tekst " + id)) {
                    type(text, "JB rettet " + id);
                }
            }
        });
        assertEquals("JB rettet " + id, receipt("select varenavn from linje where hodeid = ? and vareid is null"));
    }
}
