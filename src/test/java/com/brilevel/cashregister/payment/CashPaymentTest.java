package com.brilevel.cashregister.payment;

import static com.brilevel.cashregister.payment.PaymentFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.payment.actions.PayCurrentBongCash;

import java.awt.Dialog;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CashPaymentTest {

    /** The paid order also moves to order type 901. */
    @Test
    void cashSaleCompletesTheOrder() throws Exception {
        PosTestSupport.freshReceipt();
        // Stock 5 with 2 sold at 80 ex VAT: 200 due and 3 left on hand.
        String vareid = PaymentFixture.product("JDCASH", "80", 5);
        PaymentFixture.sell(vareid, 2);
        int hodeid = BongModel.getHode().getHodeid();
        String since = PaymentFixture.lastLog();
        int mark = PosTestSupport.printed().length();
        // The hook records into this array: [0] whether the dialog still shows after a short
        // amount, with the payment row count; [1] the dialog texts after a sufficient amount.
        String[] cashDialog = new String[2];
        PosTestSupport.answering(() -> new PayCurrentBongCash("Kontant", null).actionPerformed(null), dialog -> {
            if (dialog.getTitle().startsWith("Fyll inn kontant")) {
                // The dialog holds several formatted fields, and the first editable one is taken
                // as the cash input.
                JFormattedTextField cash = PosTestSupport.find(dialog, JFormattedTextField.class).stream().filter(JFormattedTextField::isEditable).findFirst().get();
                cash.setValue(new BigDecimal("150"));
                PosTestSupport.press(dialog, "OK");
                // 150 is below the 200 due, so OK must leave the dialog open with no payment
                // stored yet.
                cashDialog[0] = dialog.isShowing() + " " + value("select count(*) from paymenttrans where hodeid = ?", hodeid);
                // 250 on 200 due shows 50 as change, and the outer "OK" then accepts it.
                cash.setValue(new BigDecimal("250"));
                cashDialog[1] = PosTestSupport.texts(dialog);
            }
        }, "OK");

        assertEquals("true 0", cashDialog[0], "less than due is refused, nothing stored");
        assertTrue(cashDialog[1].contains("Tilbake:\n50.00"), cashDialog[1]);
        String fakturanr = value("select fakturanr from hode where hodeid = ?", hodeid);
        assertTrue(fakturanr.startsWith(POS.getWorkstationID() + "0000"), fakturanr);
        assertEquals("901", value("select ordretypeid from hode where hodeid = ?", hodeid));
        assertEquals("3.0000", value("select sum(antall) from varefifo where vareid = ? and status2 < 2", vareid));
        // Cash is stored as two type 1 rows: the 250 tendered, then a row paying 0.00 that carries
        // the 50 returned.
        assertEquals("1:250.0000:0.0000 1:0.0000:50.0000",
                value("select group_concat(paymentid, ':', paid, ':', returnamount order by paymenttransid separator ' ') from paymenttrans where hodeid = ?", hodeid));
        String receipt = PosTestSupport.printed().substring(mark);
        assertTrue(receipt.contains("BONGNR               " + fakturanr) && receipt.contains(" 2.00    STK 25%"), receipt);
        String day = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // The receipt text is also written under the home folder by workstation and day, named by
        // invoice number.
        assertTrue(Files.exists(PosTestSupport.home.resolve("bong/" + POS.getWorkstationID() + "/" + day + "/" + fakturanr + ".txt")));
        // Both the .txt and the .xml of the receipt must be registered in rep_node.
        assertEquals("2", value("select count(*) from rep_node where name in (?, ?)", fakturanr + ".txt", fakturanr + ".xml"));
        assertTrue(value("select message from ziriuslog where code = '11001' and targetid = ?", hodeid).length() > 20, "signed SAF-T entry");
        assertTrue(PaymentFixture.drawerOpenings(since) > 0);
        // A completed sale replaces the head with a new one that has no lines.
        assertNotEquals(hodeid, BongModel.getHode().getHodeid());
        assertTrue(BongModel.getLinjer().isEmpty());
    }

    /** Digits typed on the dialog's number pad right after it opens replace its "0.00". */
    @Test
    void padDigitsReplaceTheOpeningZero() throws Exception {
        PosTestSupport.freshReceipt();
        // 70.40 ex VAT × 1.25 = 88.00 due.
        PaymentFixture.sell(PaymentFixture.product("JDPAD", "70.40", 1), 1);
        SwingUtilities.invokeLater(() -> new PayCurrentBongCash("Kontant", null).actionPerformed(null));
        Dialog dialog = PosTestSupport.dialog("Fyll inn kontant beløp");
        JFormattedTextField cash = PosTestSupport.find(dialog, JFormattedTextField.class).stream().filter(JFormattedTextField::isEditable).findFirst().get();
        // The keys are pressed only once the cash field owns the focus, so they reach the field
        // that shows "0.00".
        PosTestSupport.waitFor(cash::isFocusOwner);
        // "1", "0", "0" replace 0.00 with 100, and ENTER applies it, so 100 − 88.00 = 12.00
        // appears as change.
        for (String key : new String[] {"1", "0", "0", "ENTER"}) {
            PosTestSupport.onEdt(() -> PosTestSupport.press(dialog, key));
        }
        PosTestSupport.waitFor(() -> PosTestSupport.texts(dialog).contains("Tilbake:\n12.00\n"));
        // Cancelling closes the dialog and leaves the sale unpaid.
        PosTestSupport.onEdt(() -> PosTestSupport.press(dialog, "Avbryt"));
    }
}
