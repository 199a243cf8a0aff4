package com.brilevel.cashregister.payment;

import static com.brilevel.cashregister.payment.PaymentFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.menu.actions.ReturnBong;
import com.brilevel.cashregister.payment.actions.PayCurrentBongCardTerminalNoDialog;
import com.brilevel.cashregister.payment.baxi.BaxiCardTerminalDialog;
import com.brilevel.cashregister.payment.cardterminaldialog.CardTerminalHelper;

import java.awt.Dialog;
import java.math.BigDecimal;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class CardTerminalPaymentTest {

    /** Pays the open receipt with "Kort" through the terminal of the type; returns what was printed meanwhile. */
    static String payByTerminal(String type, Consumer<Dialog> fill) throws Exception {
        // mark is the length of everything printed so far, and substring(mark) below keeps only
        // this payment's prints; hodeid is read first because the sold head is replaced once the
        // sale completes.
        int mark = PosTestSupport.printed().length(), hodeid = BongModel.getHode().getHodeid();
        // The action and the wait both run inside answering, so fill sees every dialog that
        // appears while "Betalingsterminal" and "Ja" are pressed as they come up.
        PaymentFixture.withTerminal(type, () -> PosTestSupport.answering(() -> {
            new PayCurrentBongCardTerminalNoDialog("Kort", null).actionPerformed(null);
            // Without this wait the action would return while the terminal is still answering, and
            // the read-backs would see an unfinished sale.
            PaymentFixture.untilNewReceipt(hodeid);
        }, fill, "Betalingsterminal", "Ja"));
        return PosTestSupport.printed().substring(mark);
    }

    /** 49.50 goes to the terminal as 4950 hundredths, øre included. */
    @ParameterizedTest
    @ValueSource(strings = {"NETS", "POINT", "VIM"})
    void terminalApprovesTheAmountAsked(String type) throws Exception {
        PosTestSupport.freshReceipt();
        PaymentFixture.sell(PaymentFixture.product("JDTERM", "39.60", 1), 1);
        int hodeid = BongModel.getHode().getHodeid();
        // 39.60 ex VAT × 1.25 = 49.50 due; the fill does nothing because no dialog needs input.
        String printed = payByTerminal(type, d -> { });

        assertEquals("901", value("select ordretypeid from hode where hodeid = ?", hodeid));
        // The query matches only a type 20 row of exactly 49.50, so any other amount or type
        // leaves card null and fails the next check.
        String card = value("select cardnmbr from paymenttrans where hodeid = ? and paymentid = 20 and paid = 49.50", hodeid);
        assertTrue(card != null && card.length() >= 4, "card number stored: " + card);
        String fakturanr = value("select fakturanr from hode where hodeid = ?", hodeid);
        // The receipt is cut from its own "BONGNR" line, so earlier prints in the span cannot
        // satisfy the checks; the card's last four digits and the comma-formatted "49,50" must
        // appear after it.
        String receipt = printed.substring(printed.indexOf("BONGNR               " + fakturanr));
        assertTrue(receipt.contains(card.substring(card.length() - 4)) && receipt.contains("GODKJENT") && receipt.contains("49,50"), "card and terminal text on the receipt: " + printed);
    }

    /**
     * In return mode one product at 80 ex VAT is sold back: its 100 incl. VAT goes through the
     * terminal and is stored as −100.
     */
    @ParameterizedTest
    @ValueSource(strings = {"NETS", "POINT", "VIM"})
    void refundInReturnMode(String type) throws Exception {
        PosTestSupport.freshReceipt();
        String vareid = PaymentFixture.product("JDRETUR", "80", 1);
        // ReturnBong switches the register into return mode; the completed sale is expected to
        // leave it again, as the last assertion checks.
        PosTestSupport.answering(() -> new ReturnBong().actionPerformed(null));
        PaymentFixture.sell(vareid, 1);
        int hodeid = BongModel.getHode().getHodeid();
        String printed = payByTerminal(type, d -> { });

        assertEquals("20:-100.0000", value("select group_concat(paymentid, ':', paid) from paymenttrans where hodeid = ?", hodeid));
        assertEquals("901", value("select ordretypeid from hode where hodeid = ?", hodeid));
        // Stock started at 1 and the return adds 1, giving 2 in the rows with status2 below 2.
        assertEquals("2.0000", value("select sum(antall) from varefifo where vareid = ? and status2 < 2", vareid), "back in stock");
        assertTrue(printed.contains("RETUR") && printed.contains("NOK -100,00"), printed);
        assertFalse(POS.isBongReturnMode());
    }

    /** 100 in cash out with a 50.00 sale: the card pays 150, the withdrawal is logged once. */
    @ParameterizedTest
    @ValueSource(strings = {"NETS", "VIM"})
    void cashWithdrawalIsLoggedOnce(String type) throws Exception {
        PosTestSupport.freshReceipt();
        PaymentFixture.sell(PaymentFixture.product("JDUTTAK", "40", 1), 1);
        int hodeid = BongModel.getHode().getHodeid();
        // The terminal flow is started directly through CardTerminalHelper, so the total, the sale
        // and the cash out are given separately: the sale of 40 × 1.25 = 50 plus 100 out makes
        // 150.
        PaymentFixture.withTerminal(type, () -> PosTestSupport.answering(() -> {
            CardTerminalHelper.initPayment(new BigDecimal("150.00"), new BigDecimal("50.00"), new BigDecimal("100.00"), false, null);
            PaymentFixture.untilNewReceipt(hodeid);
        }, "Betalingsterminal", "Ja"));

        // Code 13027 must occur exactly once for this head, so a second logging of the withdrawal
        // fails the test.
        assertEquals("1", value("select count(*) from ziriuslog where code = '13027' and targetid = ?", hodeid));
    }

    /** A return under one krone goes to the terminal as a refund, not as a purchase. */
    @Test
    void vimRefundsAReturnUnderOneKrone() throws Exception {
        PosTestSupport.freshReceipt();
        // 0.32 × 1.25 = 0.40, stored as −0.40 after the return.
        String vareid = PaymentFixture.product("JDORE", "0.32", 1);
        PosTestSupport.answering(() -> new ReturnBong().actionPerformed(null));
        PaymentFixture.sell(vareid, 1);
        int hodeid = BongModel.getHode().getHodeid();
        payByTerminal("VIM", d -> { });

        assertEquals("20:-0.4000", value("select group_concat(paymentid, ':', paid) from paymenttrans where hodeid = ?", hodeid));
    }

    /** The gift card line is charged, then loaded on the card; the terminal dialog ends with 9999. */
    @Test
    void giftCardDepositThroughNets() throws Exception {
        PosTestSupport.freshReceipt();
        // nanoTime keeps the product id unique; the insert has mvakodeid 0 and no mvaprosent, and
        // the stored payment shows the 149.50 charged unchanged.
        String vareid = "JDGIFT-" + System.nanoTime();
        PosTestSupport.sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, salgspris) values (?, 'Gavekort', 1, 'STK', 0, 149.50)", vareid);
        // Naming this product as the gift card deposit product makes its line a deposit; the
        // finally below resets it to null so later tests sell normally.
        POS.setGiftCardDepositProductId(vareid);
        PaymentFixture.sell(vareid, 1);
        int hodeid = BongModel.getHode().getHodeid();
        // A one-element array lets the lambda record the dialog, since a local captured by a
        // lambda must be effectively final.
        BaxiCardTerminalDialog[] dialog = new BaxiCardTerminalDialog[1];
        String printed;
        try {
            printed = payByTerminal("NETS", d -> {
                if (d instanceof BaxiCardTerminalDialog baxi) {
                    dialog[0] = baxi;
                }
            });
        } finally {
            POS.setGiftCardDepositProductId(null);
        }

        assertEquals(9999, dialog[0].getExitValue());
        assertEquals("20:149.5000", value("select group_concat(paymentid, ':', paid) from paymenttrans where hodeid = ?", hodeid));
        assertEquals("901", value("select ordretypeid from hode where hodeid = ?", hodeid));
        assertTrue(printed.contains("INNSKUDD Gavekort") && printed.contains("NOK 149,50"), printed);
    }
}
