/*
 * Tests card payments booked without a card terminal, against the register's database. Each test
 * opens a fresh receipt, sells a product through PaymentFixture and drives a payment action, with
 * PosTestSupport.answering pressing the named buttons of the dialogs it raises. It then reads the
 * stored payment rows and the head's order type back with SQL. ROWS renders each payment of a head
 * as "paymentid:paid:cardnmbr" in booking order, so a single string equality checks types,
 * amounts, card field and order at once.
 */
package com.brilevel.cashregister.payment;

import static com.brilevel.cashregister.payment.PaymentFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.payment.actions.PayCurrentBong;
import com.brilevel.cashregister.payment.actions.PayCurrentBongCardNoDialog;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;

import java.awt.Dialog;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CardPaymentTest {

    /**
     * Rows are joined in paymenttransid order with single spaces, so a split payment reads left to
     * right in the order it was added.
     */
    private static final String ROWS = "select group_concat(paymentid, ':', paid, ':', cardnmbr order by paymenttransid separator ' ') from paymenttrans where hodeid = ?";

    /**
     * "Kun Kort" pays the whole receipt by card in one step: one product at 80 ex 25 % VAT makes
     * 80 × 1.25 = 100 due, booked as a single type 2 row.
     */
    @Test
    void cardOnlyWithoutTerminal() throws Exception {
        PosTestSupport.freshReceipt();
        PaymentFixture.sell(PaymentFixture.product("JDCARD", "80", 1), 1);
        int hodeid = BongModel.getHode().getHodeid();
        String since = PaymentFixture.lastLog();
        // The log mark is taken before paying, so drawerOpenings counts only what this payment
        // logged.
        PosTestSupport.answering(() -> new PayCurrentBongCardNoDialog("Kun Kort", null).actionPerformed(null), "Ja");

        assertEquals("901", value("select ordretypeid from hode where hodeid = ?", hodeid));
        assertEquals("2:100.0000:XXXXXXX1234", value(ROWS, hodeid));
        assertEquals(0, PaymentFixture.drawerOpenings(since), "no cash, no drawer");
    }

    /** "Kort" books payment type 2, "Kortterminal" without an integrated terminal type 20, both as typed. */
    @Test
    void manualCardButtonsInThePaymentDialog() throws Exception {
        PosTestSupport.freshReceipt();
        // Two units at 80 ex VAT make 200 due.
        PaymentFixture.sell(PaymentFixture.product("JDCARD", "80", 2), 2);
        int hodeid = BongModel.getHode().getHodeid();
        SwingUtilities.invokeLater(() -> new PayCurrentBong("Betaling", null).actionPerformed(null));
        Dialog dialog = PosTestSupport.dialog("BETALING");
        // "Kort" opens an amount input, and 120 is typed into its field before "Legg til betaling"
        // books it as a partial card payment.
        PosTestSupport.answering(() -> PosTestSupport.press(dialog, "Kort"),
                d -> ((CashRegisterInputDialog) d).getInputField().setText("120"), "Legg til betaling");
        // "Kortterminal" then proposes what is left, 200 − 120 = 80; the dialog texts seen are
        // kept to check that offer.
        List<String> rest = PosTestSupport.answering(() -> PosTestSupport.press(dialog, "Kortterminal"), "Legg til betaling");
        PosTestSupport.answering(() -> PosTestSupport.press(dialog, "Fullfør"), "Ja");

        assertTrue(rest.get(0).contains("Betal med kort\n80\n"), "the rest is offered: " + rest);
        assertEquals("2:120.0000:XXXXXXX1234 20:80.0000:XXXXXXX1234", value(ROWS, hodeid));
        assertEquals("901", value("select ordretypeid from hode where hodeid = ?", hodeid));
    }
}
