/*
 * Tests the akonto action, which pays an open customer invoice from the receipt. It must refuse
 * the default cash customer and a receipt that already holds other lines, and for a chosen invoice
 * it adds an akonto line and records the invoice number and the open amount on the receipt header.
 * The receipt is prepared by the FreshReceipt extension, and akonto drives the action's dialogs.
 */
package com.brilevel.cashregister.menu.actions;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.FreshReceipt;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.zirius.db.IDBroker;

import java.math.BigDecimal;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(FreshReceipt.class)
class AkontoTest {

    /**
     * Runs the action, clicks the button for the given invoice in its choice dialog, answers OK,
     * and returns the texts of the shown boxes; "-" matches no invoice, so only refusals appear.
     */
    private static String akonto(String invoice) throws Exception {
        return answering(() -> new Akonto().actionPerformed(null), dialog -> {
            for (AbstractButton b : find(dialog, AbstractButton.class)) {
                // The trailing space stops invoice 12 from matching the button for invoice 123.
                if (b.getText().startsWith("Betal faktura: " + invoice + " ")) {
                    b.doClick();
                }
            }
        }, "OK").toString();
    }

    @Test
    void akontoPaysTheChosenOpenInvoice() throws Exception {
        String refused = akonto("-");
        assertTrue(refused.contains("Kan ikke betale akonto p\u00e5 default kontantkunde"), refused);

        int kundeid = sql("insert into kunde (navn) values ('JC akontokunde')");
        // A high invoice number from its own id sequence, so it cannot clash with existing
        // invoices.
        int fakturanr = 900_000_000 + IDBroker.getInstance().getNextID("JCTEST");
        // the invoice 750, of it 250 already paid: 500 is open
        String post = "insert into reskontroposter (reskontroposterid, reskontronr, bilagsnr, motpostnr, belop, betalt) values (?, ?, ?, ?, ?, 0)";
        // Both postings point to the invoice through motpostnr: 750 invoiced and 250 paid, leaving
        // 500 open.
        sql(post, fakturanr, kundeid, fakturanr, fakturanr, 750);
        sql(post, fakturanr + 1, kundeid, fakturanr + 1, fakturanr, -250);
        String vareid = "JC-AK-" + fakturanr;
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, salgspris) values (?, 'JC vare', 1, 'STK', 0, 10)", vareid);
        onEdt(() -> {
            BongModel.changeCustomer(kundeid);
            BongFactory.addToOrder(vareid, BigDecimal.ONE, null);
        });
        // With a product on the receipt, akonto is refused until the akonto item is alone.
        assertTrue(akonto("-").contains("akontovaren alene"));

        // Removing the line asks for confirmation, answered with "Ja".
        answering(() -> BongModel.removeLineFromOrder(BongModel.getLinjer().get(0)), "Ja");
        akonto(String.valueOf(fakturanr));
        assertEquals("Akonto bet. fakturanr:" + fakturanr, BongModel.getLinjer().get(0).getVarenavn());
        assertEquals(String.valueOf(fakturanr), BongModel.getHode().getMotpostregnskap());
        // compareTo ignores scale, so 500 and 500.00 count as equal.
        assertEquals(0, new BigDecimal("500.00").compareTo(BongModel.getHode().getFakturabelop()));
    }
}
