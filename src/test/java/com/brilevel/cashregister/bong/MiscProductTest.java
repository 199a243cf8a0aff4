/*
 * Tests the dialog that opens when a product with varetypeid 2 is entered in the command field.
 * Each test inserts such a product under an id unique to the run and drives the dialog through
 * `BongCommandTest.command`, either by pressing a button or by filling its fields first. It then
 * reads back the receipt lines and head totals from the database. The receipt is reset before and
 * after each test, so lines from one test never reach the next.
 */
package com.brilevel.cashregister.bong;

import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.receipt;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;

import java.awt.Dialog;
import java.awt.Window;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MiscProductTest {

    /**
     * The nanoTime suffix gives every test instance its own product row, because this class
     * inserts rows and never deletes them.
     */
    private final String id = "JB-DIV-" + System.nanoTime();

    @BeforeEach
    void miscProduct() throws Exception {
        PosTestSupport.freshReceipt();
        // No salgspris is set here, so the product starts without a price. The 25 % VAT is the
        // rate the incl/ex VAT conversions below are checked against.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent) values (?, 'JB diverse', 2, 'STK', 1, 25)", id);
    }

    @AfterEach
    void leaveFreshReceipt() throws Exception {
        PosTestSupport.freshReceipt();
    }

    @Test
    void theDialogsNameCountAndPriceInclVatMakeTheLine() throws Exception {
        // Closing the dialog with "LUKK" must add nothing, which the null on the next line proves.
        BongCommandTest.command(id, "LUKK");
        assertEquals(null, receipt("select vareid from linje where hodeid = ?"));

        BongCommandTest.command(id, dialog -> {
            find(dialog, JTextField.class).get(0).setText("JB blomster");
            List<JFormattedTextField> countAndPrice = find(dialog, JFormattedTextField.class);
            try {
                countAndPrice.get(0).setText("2");
                // commitEdit moves the typed text into the field's value. Without it a
                // JFormattedTextField keeps its old value, and the dialog would read that instead.
                countAndPrice.get(0).commitEdit();
                countAndPrice.get(1).setText("250");
                countAndPrice.get(1).commitEdit();
            } catch (ParseException e) {
                // Wrapped because the dialog callback is a lambda that cannot throw the checked
                // ParseException.
                throw new AssertionError(e);
            }
        }, "OK");
        // 250 for two at 25 % VAT: 100.00 a piece ex VAT; the new name is a text line with the product
        assertEquals("JB blomster 0 0.0000, JB diverse 2 100.0000", receipt(
                "select group_concat(concat_ws(' ', varenavn, round(antall), enhetspris) order by linjenr separator ', ') from linje where hodeid = ?"));
        // 2 x 100.00 gives belopeks 200.00, and adding 25 % gives fakturabelop 250.00, the price
        // typed as incl. VAT.
        assertEquals("200.0000 250.0000", receipt("select concat_ws(' ', belopeks, fakturabelop) from hode where hodeid = ?"));
    }

    @Test
    void okWithoutTouchingThePriceBooksThePriceShownAndZeroIsRefused() throws Exception {
        // No price: the field shows 0, OK is refused; the dialog is then closed
        List<String> seen = BongCommandTest.command(id, d -> {
            // The refusal comes up as a "Varsel" dialog. At that point the still-open "Diverse
            // vare" dialog is disposed so the command can return.
            if ("Varsel".equals(d.getTitle())) {
                Arrays.stream(Window.getWindows()).filter(w -> w instanceof Dialog o && "Diverse vare".equals(o.getTitle())).forEach(Window::dispose);
            }
        }, "OK");
        // The last dialog seen must be the warning, which shows that OK was refused rather than
        // accepted.
        assertTrue(seen.get(seen.size() - 1).startsWith("Varsel"), seen.toString());
        assertEquals(null, receipt("select vareid from linje where hodeid = ?"));

        // 80 ex VAT x 1.25 is shown as 100 in the dialog, and pressing OK untouched books it back
        // as 80.
        sql("update varer set salgspris = 80 where vareid = ?", id);
        BongCommandTest.command(id, "OK");
        // shown as 100 incl. 25 % VAT, booked as 80.00 ex VAT
        assertEquals("JB diverse 1 80.0000", receipt("select concat_ws(' ', varenavn, round(antall), enhetspris) from linje where hodeid = ?"));
    }
}
