/*
 * Tests the total-discount action on the receipt's customer page. Setup makes a 500 receipt from
 * one product of 400 ex VAT and inserts a separate product to serve as the discount line. The
 * feature flag and the discount product are set per test and restored afterwards. `totalDiscount`
 * opens the page, presses "Totalrab", fills the amount or percent field and presses OK, and the
 * invoice total is read back.
 */
package com.brilevel.cashregister.bong.actions;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.receipt;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.zirius.db.SqlUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;

import javax.swing.JFormattedTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TotalDiscountTest {

    private final String id = "JB-TOT-" + System.nanoTime();
    /**
     * Saved when the instance is made, so AfterEach can put back the discount product the till had
     * before.
     */
    private final String discountProduct = POS.getDiscountProductId();

    @BeforeEach
    void receiptOf500() throws Exception {
        PosTestSupport.freshReceipt();
        // 400 ex VAT at 25 % gives 500. The "-R" product has price 0 and is only used as the
        // discount line.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris) values (?, 'JB vare', 1, 'STK', 1, 25, 400), (?, 'JB totalrabatt', 1, 'STK', 1, 25, 0)", id, id + "-R");
        onEdt(() -> BongFactory.addToOrder(id, BigDecimal.ONE, null));
    }

    @AfterEach
    void leaveFreshReceipt() throws Exception {
        POS.setBongTotalDiscount(false);
        POS.setDiscountProductId(discountProduct);
        PosTestSupport.freshReceipt();
    }

    /** "Totalrab" on the receipt's customer page; field 1 is the amount, 2 the percent. */
    private static List<String> totalDiscount(int field, String value) throws Exception {
        return answering(() -> {
            // The customer page must be shown first, or the "Totalrab" button would not be on the
            // right overlay.
            OverlayController.showCurrentHeadAndCustomerInfo();
            press(OverlayController.getRightOverlay(), "Totalrab");
        }, dialog -> {
            List<JFormattedTextField> fields = find(dialog, JFormattedTextField.class);
            // When access is refused there are no fields to fill, and OK still answers the dialog
            // that shows.
            if (fields.size() > field) {
                fields.get(field).setText(value);
                try {
                    fields.get(field).commitEdit();
                } catch (ParseException e) {
                    throw new AssertionError(e);
                }
            }
        }, "OK");
    }

    private static String total() {
        return receipt("select fakturabelop from hode where hodeid = ?");
    }

    @Test
    void aDiscountLineBringsTheTotalDownByAmountOrPercent() throws Exception {
        // With the feature off the action answers "Ikke tillgang" and the total stays at 500.
        assertTrue(totalDiscount(2, "10").toString().contains("Ikke tillgang"));
        assertEquals("500.0000", total());

        POS.setBongTotalDiscount(true);
        POS.setDiscountProductId(id + "-R");
        totalDiscount(2, "10");
        // 10 % of 500 = 50, giving 450.
        assertEquals("450.0000", total());

        // a new amount replaces the discount line's amount
        totalDiscount(1, "100");
        // An amount of 100 from 500 gives 400. A count of one discount line shows the line was
        // replaced, not added.
        assertEquals("400.0000", total());
        assertEquals(1, SqlUtil.getIntFromFirstColumn("select count(*) from linje where vareid = ?", id + "-R"));
    }
}
