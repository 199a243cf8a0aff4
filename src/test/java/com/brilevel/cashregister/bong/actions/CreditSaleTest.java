/*
 * Tests the "Kreditt" action on the start screen, which books a sale to a customer's account. A
 * stocked product is inserted before each test, and the `FreshReceipt` extension gives each test a
 * new receipt. `customer` creates an account customer and adds one line, and `credit` presses
 * "Kreditt" and answers the dialogs that follow. The tests check the resulting order type, the
 * stock reservation, the printed delivery receipt and the log entry, as well as the refusals and
 * warnings.
 */
package com.brilevel.cashregister.bong.actions;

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
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;
import com.brilevel.cashregister.ui.touch.TouchIdNameJDataComboTable;
import com.zirius.db.SqlUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(FreshReceipt.class)
class CreditSaleTest {

    private final String vareid = "JC-KR-" + System.nanoTime();

    @BeforeEach
    void sell() throws Exception {
        // lagerstyring 1 together with 5 in stock makes the sale draw stock. A price of 400 ex VAT
        // at 25 % gives a receipt of 500.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris, lagerstyring) values (?, 'JC kredittvare', 1, 'STK', 1, 25, 400, 1)", vareid);
        sql("insert into varefifo (vareid, lagerid, antall) values (?, 1, 5)", vareid);
    }

    /** A customer on account (payment terms 14 days, credit limit 1000) with the balance and collective invoicing given. */
    private void customer(int saldo, boolean samlefaktura) throws Exception {
        // The value sql returns is used as the new customer's id.
        int kundeid = sql("insert into kunde (navn, betalingsbetid, kredittsjekk, kredittbelop, saldo, samlefaktura) values ('JC kredittkunde', 14, 1, 1000, ?, ?)", saldo, samlefaktura);
        // The customer is changed before the line is added, so the line lands on that customer's
        // receipt.
        onEdt(() -> {
            BongModel.changeCustomer(kundeid);
            BongFactory.addToOrder(vareid, BigDecimal.ONE, null);
        });
    }

    private static List<String> credit(String... answers) throws Exception {
        return answering(() -> press(PosTestSupport.start(), "Kreditt"), dialog -> {
            // Every input dialog gets "JC-REF" as the reference, which is later found stored as
            // kundensref.
            if (dialog instanceof CashRegisterInputDialog input) {
                input.getInputField().setText("JC-REF");
            }
        }, answers);
    }

    @Test
    void creditSaleMovesTheOrderWithStockAndDeliveryReceipt() throws Exception {
        customer(0, false);
        // Both ids are read before the sale because the model moves to a new, empty receipt
        // afterwards, as the last assertion checks.
        int hodeid = BongModel.getHode().getHodeid();
        int ordrenr = BongModel.getHode().getOrdrenr();

        credit("Anf\u00f8r salget");

        assertEquals("700", SqlUtil.getStringFromFirstColumn("select ordretypeid from hode where hodeid = ? and kundensref = 'JC-REF'", hodeid));
        // The one unit sold is now tied to this head in varefifo.
        assertEquals(1, SqlUtil.getIntFromFirstColumn("select sum(antall) from varefifo where vareid = ? and hodeid = ?", vareid, hodeid));
        String printed = PosTestSupport.printed();
        assertTrue(printed.contains("UTLEVERINGSKVITTERING") && printed.contains("ORDRENR              " + ordrenr), printed);
        // Exactly one log entry with code 13022 for this head. targetid is compared as a string,
        // hence the `"" + hodeid`.
        assertEquals(1, SqlUtil.getIntFromFirstColumn("select count(*) from ziriuslog where code = '13022' and targetid = ?", "" + hodeid));
        assertTrue(BongModel.getHode().getHodeid() != hodeid && BongModel.getLinjer().isEmpty());
    }

    @Test
    void creditIsRefusedOrWarnedAndOrderTypesFollowTheCustomer() throws Exception {
        // With no lines on the receipt the action stops at once with "Mangler varer".
        assertTrue(credit().toString().contains("Mangler varer"));

        // a cash customer (no payment terms) cannot buy on account
        onEdt(() -> BongFactory.addToOrder(vareid, BigDecimal.ONE, null));
        assertTrue(credit("Avbryt").toString().contains("Kan ikke anf\u00f8re"));

        // balance 800 + this receipt 500 is over the limit of 1000: the seller is asked
        onEdt(BongModel::deleteSale);
        customer(800, false);
        // 800 + 500 = 1300, which is over the 1000 limit. Answering "Nei" to the credit check
        // leaves the order as it was, with type 205.
        assertTrue(credit("Nei").toString().contains("Kredittsjekk"));
        assertEquals(205, BongModel.getHode().getOrdretypeid());

        // order types offered: the till's own (not 205) and 700, which collective invoicing leaves out
        onEdt(BongModel::deleteSale);
        customer(0, true);
        List<String> types = new ArrayList<>();
        answering(() -> press(PosTestSupport.start(), "Kreditt"), dialog -> {
            // Collects the name of every order type offered in the dialog's combo table.
            TouchIdNameJDataComboTable combo = find(dialog, TouchIdNameJDataComboTable.class).get(0);
            for (int i = 0; i < combo.getItemCount(); i++) {
                types.add(combo.getItemAt(i).getName());
            }
        }, "Avbryt");
        assertTrue(types.toString().contains("Parkert") && !types.toString().contains("Ordre") && !types.toString().contains("Kasse"), types.toString());
    }
}
