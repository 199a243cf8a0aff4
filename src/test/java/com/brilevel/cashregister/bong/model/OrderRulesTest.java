/*
 * Tests how lines and totals are built as products are added through `BongFactory` on the event
 * thread. Two products with different VAT codes are inserted before each test. The receipt's lines
 * and head are then read back from the database, including unit price, VAT, quantity, discount and
 * the rounding to øre. A further test holds a database lock from a second connection to check how
 * the model reacts to an order locked elsewhere.
 */
package com.brilevel.cashregister.bong.model;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.receipt;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.core.POS;
import com.zirius.dataObjects.hodeObject;
import com.zirius.db.EntityService;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The order rules a sale rests on, through the receipt model as the command field uses it. */
class OrderRulesTest {

    private final String id = "JB-ORD-" + System.nanoTime();

    @BeforeEach
    void products() throws Exception {
        PosTestSupport.freshReceipt();
        // The 99.99 price makes the VAT rounding visible. The two products use VAT code 1 at 25 %
        // and code 2 at 15 %.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris) values (?, 'JB hammer', 1, 'STK', 1, 25, 99.99)", id + "A");
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris) values (?, 'JB bok', 1, 'STK', 2, 15, 10)", id + "B");
    }

    @AfterEach
    void leaveFreshReceipt() throws Exception {
        PosTestSupport.freshReceipt();
    }

    @Test
    void aLineTakesTheProductsNamePriceAndVat() throws Exception {
        onEdt(() -> {
            BongFactory.addToOrder(id + "A", BigDecimal.ONE, null);
            BongFactory.addToOrder(id + "B", BigDecimal.ONE, null);
        });
        // 99.99 x 1.25 = 124.9875, stored as 124.99. 10 x 1.15 = 11.50.
        assertEquals("JB hammer STK 99.9900 1 25.0000 124.9900, JB bok STK 10.0000 2 15.0000 11.5000", receipt(
                "select group_concat(concat_ws(' ', varenavn, enhet, enhetspris, mvakodeid, mvaprosent, belopinkmva) order by linjenr separator ', ') from linje where hodeid = ?"));
    }

    @Test
    void theTotalsFollowQuantityAndDiscount() throws Exception {
        onEdt(() -> {
            BongFactory.addToOrder(id + "A", new BigDecimal(3), null);
            BongFactory.addToOrder(id + "B", BigDecimal.ONE, null);
        });
        // 3 x 99.99 = 299.97 + 25 % and 10.00 + 15 %
        assertEquals("309.97 76.49 386.46", receipt("select concat_ws(' ', round(belopeks, 2), round(mvabelop, 2), round(fakturabelop, 2)) from hode where hodeid = ?"));

        onEdt(() -> {
            BongFactory.updateCount(BongModel.getLinjer().get(0), new BigDecimal(2));
            BongModel.getLinjer().get(0).setRabattprosent(BigDecimal.TEN);
            // The assertions read the database, so the changed line is saved before they run.
            BongModel.saveCurrentOrder();
        });
        // 2 x 99.99 - 10 % = 179.98 (224.98 with VAT), rounded to øre per line
        assertEquals("189.98 46.50 236.48", receipt("select concat_ws(' ', round(belopeks, 2), round(mvabelop, 2), round(fakturabelop, 2)) from hode where hodeid = ?"));
        assertEquals("2.0000 20.0000 179.9800", receipt("select concat_ws(' ', antall, rabattkr, belop) from linje where hodeid = ? and linjenr = 1"));
    }

    /** An order in use on another till: "Lag ny bong" starts a new receipt for the default customer. */
    @Test
    void aLockedOrderOffersANewReceiptForTheDefaultCustomer() throws Exception {
        String lock = "JB-LOCK-" + System.nanoTime();
        // The head carries lock_id. It is the name the second connection locks, and hodeid is kept
        // for cleanup.
        int hodeid = sql("insert into hode (ordretypeid, kundeid, lock_id) values (206, 10000, ?)", lock);
        Properties db = new Properties();
        // The connection settings come from the till's own properties file, so the lock is taken
        // by a separate session as another till would take it.
        db.load(Files.newBufferedReader(PosTestSupport.home.resolve("JgroupRetail.properties")));
        try (Connection otherTill = DriverManager.getConnection(db.getProperty("dbUrl"), db.getProperty("dbUser"), db.getProperty("dbPassword"));
                PreparedStatement claim = otherTill.prepareStatement("select get_lock(?, 0)")) {
            claim.setString(1, lock);
            claim.executeQuery();
            // Loading the locked order shows "Bong/ordre er låst!", and the test answers "Lag ny
            // bong".
            List<String> seen = answering(() -> BongModel.loadOrderFromDb(EntityService.get(hodeObject.class, hodeid), null), "Lag ny bong");
            assertTrue(seen.get(0).startsWith("Bong/ordre er låst!"), seen.toString());
            assertEquals(POS.getDefaultKundeid(), BongModel.getHode().getKundeid());
        } finally {
            // The head row is deleted even when an assertion fails.
            sql("delete from hode where hodeid = ?", hodeid);
        }
    }
}
