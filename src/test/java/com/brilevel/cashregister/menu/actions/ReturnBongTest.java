/*
 * Checks return mode. After ReturnBong, new lines are negated, and ReturnBongByBongNr copies an
 * earlier sale into the receipt with negated quantities, whether the sale sits in the statistics
 * tables or is a finished order. Each test gets a fresh receipt from the FreshReceipt extension
 * and a new customer and product from the BeforeEach method. returnReceipt drives the number
 * dialog and returns the texts answering collected.
 */
package com.brilevel.cashregister.menu.actions;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.FreshReceipt;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;
import com.zirius.db.IDBroker;

import java.awt.Window;
import java.math.BigDecimal;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(FreshReceipt.class)
class ReturnBongTest {

    /**
     * nanoTime keeps the product id unique per test instance.
     */
    private final String vareid = "JC-RET-" + System.nanoTime();
    private int kundeid;

    @BeforeEach
    void product() throws Exception {
        // sql returns the generated key, which becomes the customer of the sales set up below.
        kundeid = sql("insert into kunde (navn) values ('JC returkunde')");
        // Price 100 with 25 % VAT, so each unit counts as 125.00 on the receipt.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris) values (?, 'JC returvare', 1, 'STK', 1, 25, 100)", vareid);
    }

    @Test
    void returnModeNegatesNewLines() throws Exception {
        assertTrue(answering(() -> new ReturnBong().actionPerformed(null), "OK").toString().contains("Du er n\u00e5 i retur modus"));
        onEdt(() -> BongFactory.addToOrder(vareid, new BigDecimal(2), null));
        // Two added units become -2, and the total -250.00 is 2 × 125.00 negated.
        assertEquals(0, new BigDecimal(-2).compareTo(BongModel.getLinjer().get(0).getAntall()));
        assertEquals(0, new BigDecimal("-250.00").compareTo(BongModel.getHode().getFakturabelop()));
    }

    /** Returns the receipt number through "Retur bongNr", typing it into the number dialog (closed after a message). */
    private static String returnReceipt(int fakturanr) throws Exception {
        return answering(() -> new ReturnBongByBongNr().actionPerformed(null), dialog -> {
            for (Window w : Window.getWindows()) {
                // Any other input dialog still open is disposed later on the event thread, so only
                // the dialog being answered remains.
                if (w instanceof CashRegisterInputDialog input && w != dialog) {
                    SwingUtilities.invokeLater(input::dispose);
                }
            }
            if (dialog instanceof CashRegisterInputDialog input) {
                input.getInputField().setText(String.valueOf(fakturanr));
            }
        }, "Hent", "OK").toString();
    }

    @Test
    void returnByReceiptNumberCopiesTheSaleNegated() throws Exception {
        // a finished sale in the statistics
        int fakturanr = 900_000_000 + IDBroker.getInstance().getNextID("JCTEST");
        int stathodeid = sql("insert into stathode (journalnr, fakturanr, ordretypeid, kundeid, navn, lagerid) values (7, ?, 901, ?, 'JC returkunde', 1)", fakturanr, kundeid);
        sql("insert into statlinje (stathodeid, journalnr, vareid, varenavn, antall, enhetspris, mvakodeid, mvaprosent) values (?, 7, ?, 'JC returvare', 3, 100, 1, 25)", stathodeid, vareid);
        returnReceipt(fakturanr);
        assertTrue(POS.isBongReturnMode());
        assertEquals(kundeid, BongModel.getHode().getKundeid());
        assertEquals("Retur bongnr:" + fakturanr, BongModel.getHode().getKundensref());
        // Three sold units come back as -3, and 3 × 125.00 negated gives -375.00.
        assertEquals(0, new BigDecimal(-3).compareTo(BongModel.getLinjer().get(0).getAntall()));
        assertEquals(0, new BigDecimal("-375.00").compareTo(BongModel.getHode().getFakturabelop()));

        // a finished receipt still among the orders (type 901)
        onEdt(BongModel::deleteSale);
        int fakturanr2 = 900_000_000 + IDBroker.getInstance().getNextID("JCTEST");
        int hodeid = sql("insert into hode (fakturanr, ordretypeid, kundeid, navn) values (?, 901, ?, 'JC returkunde')", fakturanr2, kundeid);
        sql("insert into linje (hodeid, vareid, varenavn, antall, antall_1, antalllevert, enhetspris, mvakodeid, mvaprosent, valutafaktor, synlig) values (?, ?, 'JC returvare', 1, 1, 1, 100, 1, 25, 1, 1)", hodeid, vareid);
        returnReceipt(fakturanr2);
        // The order has one unit, giving -125.00.
        assertEquals(0, new BigDecimal("-125.00").compareTo(BongModel.getHode().getFakturabelop()));

        // refused while the receipt has lines; an unknown number finds nothing
        assertTrue(returnReceipt(fakturanr).contains("Varer allerede i bong"));
        onEdt(BongModel::deleteSale);
        // A number a million above one just taken is one the test did not create.
        assertTrue(returnReceipt(fakturanr2 + 1_000_000).contains("Finner ingen bongnr"));
    }
}
