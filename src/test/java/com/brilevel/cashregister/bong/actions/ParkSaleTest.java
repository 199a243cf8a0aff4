/*
 * Tests parking, resuming and aborting a sale from the start screen. Each test starts with a fresh
 * receipt holding one line of a product priced 40, and its hodeid is kept. Parking stores a
 * reference and empties the receipt. The parked order is then brought back from the parked-orders
 * overlay. Abort is refused while any payment is registered and otherwise deletes the sale, which
 * the tests read back as the head's ordretypeid.
 */
package com.brilevel.cashregister.bong.actions;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.button;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.zirius.db.SqlUtil;

import java.math.BigDecimal;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ParkSaleTest {

    private final String id = "JB-PRK-" + System.nanoTime();
    /**
     * hodeid of the receipt created in setup. The receipt only exists once a line has been added,
     * which is why it is read after addToOrder.
     */
    private int hodeid;

    @BeforeEach
    void sell() throws Exception {
        PosTestSupport.freshReceipt();
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris) values (?, 'JB parkert vare', 1, 'STK', 1, 25, 40)", id);
        onEdt(() -> BongFactory.addToOrder(id, BigDecimal.ONE, null));
        hodeid = BongModel.getHode().getHodeid();
    }

    @AfterEach
    void leaveFreshReceipt() throws Exception {
        PosTestSupport.freshReceipt();
    }

    private static String type(int hodeid) {
        return SqlUtil.getStringFromFirstColumn("select ordretypeid from hode where hodeid = ?", hodeid);
    }

    @Test
    void aParkedSaleIsResumedFromTheParkedOrders() throws Exception {
        int ordrenr = BongModel.getHode().getOrdrenr();
        // The product id is typed as the parking reference, so it can be found again as
        // kundensref.
        answering(() -> press(PosTestSupport.start(), "Parker"), dialog -> find(dialog, JTextField.class).get(0).setText(id), "Parker salget");
        // A parked order gets type 206 and keeps the reference typed.
        assertEquals("206 " + id, SqlUtil.getStringFromFirstColumn("select concat_ws(' ', ordretypeid, kundensref) from hode where hodeid = ?", hodeid));
        assertTrue(BongModel.getLinjer().isEmpty());
        // After parking the receipt is empty, so parking again is refused with "Mangler varer".
        assertTrue(answering(() -> press(PosTestSupport.start(), "Parker")).toString().contains("Mangler varer"));

        onEdt(() -> press(PosTestSupport.start(), "Vis parkerte"));
        // The parked order's button is found on the main overlay by a label holding its order
        // number.
        AbstractButton parked = button(OverlayController.getMainOverlay(), "Ordrenr\t:" + ordrenr + " ");
        answering(parked::doClick, "Hent opp bong");
        // Resuming loads the same head and its line back into the model.
        assertEquals(hodeid, BongModel.getHode().getHodeid());
        assertEquals(id, BongModel.getLinjer().get(0).getVareid());
    }

    @Test
    void abortDeletesTheSaleButNotOncePaid() throws Exception {
        // A registered payment of 10 blocks abort, and the head keeps type 205.
        int payment = sql("insert into paymenttrans (hodeid, paymentid, paid) values (?, 1, 10)", hodeid);
        assertTrue(answering(() -> press(PosTestSupport.start(), "Avbryt")).toString().contains("Det finnes betaling"));
        assertEquals("205", type(hodeid));
        // A payment of -10 blocks abort just the same.
        sql("update paymenttrans set paid = -10 where paymenttransid = ?", payment);
        assertTrue(answering(() -> press(PosTestSupport.start(), "Avbryt")).toString().contains("Det finnes betaling"));

        sql("delete from paymenttrans where paymenttransid = ?", payment);
        // With no payment left, "Slett" confirms the abort. The head becomes type 204 and a new,
        // empty receipt takes its place.
        answering(() -> press(PosTestSupport.start(), "Avbryt"), "Slett");
        assertEquals("204", type(hodeid));
        assertTrue(BongModel.getHode().getHodeid() != hodeid && BongModel.getLinjer().isEmpty());
    }
}
