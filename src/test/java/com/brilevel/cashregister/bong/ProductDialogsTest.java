/*
 * Tests the dialogs that come up while a product is added to the receipt. Products and their
 * related rows are inserted per test with run-unique ids and keys. The product is then added
 * through the command field or `BongFactory.add1ToOrder`, and the dialogs are answered by filling
 * fields or clicking buttons. Each outcome is checked through the receipt's lines and, for serial
 * numbers, the reserved stock row. The receipt is reset both before and after each test.
 */
package com.brilevel.cashregister.bong;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.receipt;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.zirius.db.SqlUtil;

import java.awt.Dialog;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The dialogs a product asks for when it is added: unit, serial number, variant and add-on products. */
class ProductDialogsTest {

    private final String id = "JB-DLG-" + System.nanoTime();
    /** Keys of the tables without auto increment. */
    private final int key = (int) (System.nanoTime() % 1_000_000) * 1000;

    /**
     * The same method runs before and after each test, so no test starts or ends with lines left
     * on the receipt.
     */
    @BeforeEach
    @AfterEach
    void freshReceipt() throws Exception {
        PosTestSupport.freshReceipt();
    }

    /** A product at 10 ex VAT; columns (", name, ...") get the values. */
    private void product(String vareid, String name, String columns, Object... values) throws Exception {
        // Parameters go in column order: vareid, name, then the extra values, each matched by one
        // ", ?" appended to the SQL. For example, columns ", serienr" with value 1 gives three
        // parameters, and salgspris stays fixed at 10.
        Object[] all = new Object[values.length + 2];
        all[0] = vareid;
        all[1] = name;
        System.arraycopy(values, 0, all, 2, values.length);
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris" + columns
                + ") values (?, ?, 1, 'STK', 1, 25, 10" + ", ?".repeat(values.length) + ")", all);
    }

    private static String lines() {
        // Count and unit price are rounded, so a line reads as "JB skrue 12 10".
        return receipt("select group_concat(concat_ws(' ', varenavn, round(antall), round(enhetspris)) order by linjenr separator ', ') from linje where hodeid = ?");
    }

    private static Consumer<Dialog> choose(String name) {
        // Clicks the first button whose text contains the name. If none matches, nothing is
        // clicked and the later line assertion fails.
        return dialog -> find(dialog, AbstractButton.class).stream().filter(b -> b.getText().contains(name)).findFirst().ifPresent(AbstractButton::doClick);
    }

    @Test
    void scanningAUnitsGtinSellsItInTheBaseUnit() throws Exception {
        // enhetsstyring 1 enables units. STK has factor 1 and is the standard unit, ESK has factor
        // 12, and each has its own GTIN so scanning picks the unit.
        product(id, "JB skrue", ", enhetsstyring", 1);
        sql("insert into v_enhet (vareid, enhetid, faktor, gtin_nr, standard) values (?, 'STK', 1, ?, 1)", id, id + "-1");
        sql("insert into v_enhet (vareid, enhetid, faktor, gtin_nr, standard) values (?, 'ESK', 12, ?, 0)", id, id + "-12");
        // Cancelling the unit dialog adds nothing to the receipt.
        BongCommandTest.command(id + "-12", "Avbryt");
        assertEquals(null, lines());

        assertTrue(BongCommandTest.command(id + "-12", "Ok").toString().contains("Velg antall"));
        // Confirming the ESK GTIN adds a text line naming the unit split and then the product in
        // its base unit: 1 ESK x 12 = 12 STK at 10 each.
        assertEquals("ESK:1.00 STK:12.00 0 0, JB skrue 12 10", lines());
    }

    @Test
    void aSerialNumberIsChosenAndReserved() throws Exception {
        product(id, "JB drill", ", serienr", 1);
        // The fifo row's id is kept so the reservation can be checked after the sale.
        int fifo = sql("insert into varefifo (vareid, lagerid, serienrid, antall) values (?, 1, ?, 1)", id, id + "-SN");
        answering(() -> BongFactory.add1ToOrder(id), dialog -> find(dialog, JTextField.class).get(0).setText(id + "-SN"), "Serienummer");
        assertEquals("JB drill 1 10", lines());
        // The reservation shows as the fifo row's hodeid pointing at the current receipt.
        assertEquals(BongModel.getHode().getHodeid(), SqlUtil.getIntFromFirstColumn("select hodeid from varefifo where varefifoid = ?", fifo));

        // the only serial is taken now
        assertTrue(answering(() -> BongFactory.add1ToOrder(id), "Avbryt", "OK").toString().contains("Finner ingen ledige serienummer"));
    }

    @Test
    void theVariantDialogAddsTheChosenVariant() throws Exception {
        sql("insert into variant (id) values (?)", key);
        // Two dimensions of the same variant, with ids key and key + 1 and different dimensjontype
        // values. The child product refers to both of them.
        sql("insert into variantdimensjon (id, variantid, navn, dimensjontype, sort) values (?, ?, 'Rod', 0, 1), (?, ?, 'L', 1, 1)", key, key, key + 1, key);
        product(id, "JB genser", ", variantvare, variantid", 1, key);
        // The child links to the parent through parentid and to the two dimension ids, which is
        // how the variant dialog lists it as "rod L".
        product(id + "-RL", "JB genser rod L", ", variantvare, variantid, parentid, variantdim1id, variantdim2id", 1, key, id, key, key + 1);
        assertTrue(answering(() -> BongFactory.add1ToOrder(id), choose("rod L"), "Lukk").toString().contains("Varianter"));
        assertEquals("JB genser rod L 1 10", lines());
    }

    @Test
    void packageAndAddOnProductsBringTheirParts() throws Exception {
        product(id + "-P", "JB pakke", "");
        product(id + "-D", "JB del", "");
        product(id + "-T", "JB hoved", "");
        // Row key makes -D a part of package -P, with count 2 and price 120. Row key + 1 ties -D
        // to main product -T with count 1 and price 0, so each part-of relation uses a different
        // strukturtypeid.
        sql("insert into strukturvare (strukturvareid, parentid, vareid, strukturtypeid, antall, pris) values (?, ?, ?, 1, 2, 120), (?, ?, ?, 2, 1, 0)",
                key, id + "-P", id + "-D", key + 1, id + "-T", id + "-D");
        onEdt(() -> BongFactory.add1ToOrder(id + "-P"));
        // the package's price moves to its parts
        assertEquals("JB del 2 120, JB pakke 1 0", lines());

        PosTestSupport.freshReceipt();
        // Alternative products are switched on only inside try and switched off in finally, so
        // other tests always see the setting off.
        POS.setAlternativeProducts(true);
        try {
            assertTrue(answering(() -> BongFactory.add1ToOrder(id + "-T"), choose("JB del"), "Lukk").toString().contains("Tilleggsvarer"));
        } finally {
            POS.setAlternativeProducts(false);
        }
        // the add-on comes with the main product, and one more was chosen among the alternatives
        assertEquals("JB del 1 10, JB hoved 1 10, JB del 1 10", lines());
    }
}
