/*
 * Drives the register's order screens end to end against the database, under the FreshReceipt
 * extension. Each test seeds a product, and some also seed an order with one line of it, then open
 * the order lists through the main overlay. They pick a row, check the "Bong valg" choice dialog,
 * and check what ends up in BongModel. The helper order does the SQL setup and open does the Swing
 * click. UI work goes through onEdt so components are touched on the event dispatch thread.
 */
package com.brilevel.cashregister.orders;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.button;
import static com.brilevel.cashregister.PosTestSupport.dialog;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.FreshReceipt;
import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.payment.actions.PayCurrentBongCash;
import com.brilevel.cashregister.service.ServiceUtil;
import com.zirius.db.IDBroker;
import com.zirius.db.SqlUtil;

import java.awt.Container;
import java.awt.Dialog;
import java.math.BigDecimal;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(FreshReceipt.class)
class OrdersTest {

    /**
     * The nanoTime suffix gives each test instance its own product id, so rows left by other tests
     * or earlier runs never clash on vareid.
     */
    private final String vareid = "JC-ORD-" + System.nanoTime();

    @BeforeEach
    void product() throws Exception {
        // Sale price 100 at 25 percent VAT, so one item costs 125 gross, the amount the seeded
        // header and the cash payment below both use.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris) values (?, 'JC ordrevare', 1, 'STK', 1, 25, 100)", vareid);
    }

    /** An order of the type with one line of the product; returns its ordrenr. */
    private int order(int ordretypeid, String prosjektid) throws Exception {
        // The number comes from the same ID broker the application uses, so it cannot collide with
        // order numbers the register hands out itself.
        int ordrenr = IDBroker.getInstance().getNextID("ORDRENR");
        // The value sql returns is used as the new header's id for the line insert below.
        // prosjektid fills both prosjektid and individid and is null for plain orders.
        int hodeid = sql("insert into hode (ordrenr, ordretypeid, kundeid, navn, fakturabelop, prosjektid, individid, selgerid, ordredato, endretdato, opprettetdato)"
                + " values (?, ?, 10000, 'JC ordrekunde', 125, ?, ?, '1', now(), now(), now())",
                ordrenr, ordretypeid, prosjektid, prosjektid);
        // A single line, number 1, with quantity 1 at unit price 100.
        sql("insert into linje (hodeid, linjenr, vareid, varenavn, antall, antall_1, antallbestilt, enhetspris, mvakodeid, mvaprosent, valutafaktor, synlig) values (?, 1, ?, 'JC ordrevare', 1, 1, 1, 100, 1, 25, 1, 1)",
                hodeid, vareid);
        return ordrenr;
    }

    /** Clicks the order's button in the grid and waits for its "Bong valg" dialog. */
    private static Dialog open(Container grid, String name) throws Exception {
        // The click is queued rather than run and awaited, so this thread is free to wait for the
        // dialog the click opens.
        SwingUtilities.invokeLater(button(grid, name)::doClick);
        return dialog("Bong valg");
    }

    @Test
    void searchedOrderShowsItsProformaAndLoads() throws Exception {
        // An order of type 700 with no project.
        int ordrenr = order(700, null);
        onEdt(() -> press(PosTestSupport.start(), "Ordre"));
        OrdersComponent orders = find(OverlayController.getMainOverlay(), OrdersComponent.class).get(0);
        // The listener count before and after a refresh must match, proving refresh does not
        // register its tab listener again.
        int listeners = orders.getChangeListeners().length;
        onEdt(orders::refresh);
        assertEquals(listeners, orders.getChangeListeners().length, "a refresh adds no second tab listener");
        // Tab 0 is the search tab.
        onEdt(() -> orders.setSelectedIndex(0));
        Container search = (Container) orders.getComponentAt(0);
        onEdt(() -> {
            // The second text field of the search panel takes the order number, so reordering
            // those fields breaks this index.
            find(search, JTextField.class).get(1).setText(String.valueOf(ordrenr));
            press(search, "S\u00f8k");
        });

        Dialog choice = open(search, "Ordrenr\t:" + ordrenr + " ");
        assertTrue(PosTestSupport.texts(choice).contains("FOREL\u00d8PIG KVITTERING"));
        onEdt(button(choice, "Hent opp bong")::doClick);
        assertEquals(ordrenr, BongModel.getHode().getOrdrenr());
        // The loaded header is expected to carry type 205 even though the order was stored with
        // type 700.
        assertEquals(205, BongModel.getHode().getOrdretypeid());
        assertEquals(vareid, BongModel.getLinjer().get(0).getVareid());
    }

    @Test
    void finishedSalesListTheReceiptAndRefuseASecondSalesReceipt() throws Exception {
        // Puts one item of the product on the current receipt.
        onEdt(() -> BongFactory.addToOrder(vareid, BigDecimal.ONE, null));
        int hodeid = BongModel.getHode().getHodeid();
        // The cash dialog gets 125, the gross price of the one item, and is confirmed. Other
        // dialogs the payment raises are answered with "OK".
        answering(() -> new PayCurrentBongCash("Kontant", null).actionPerformed(null), dialog -> {
            if (dialog.getTitle().startsWith("Fyll inn kontant")) {
                find(dialog, JFormattedTextField.class).stream().filter(JFormattedTextField::isEditable).findFirst().get().setValue(new BigDecimal(125));
                PosTestSupport.press(dialog, "OK");
            }
        }, "OK");
        // Paying stores the header with type 901, whose fakturanr is the receipt number the
        // finished-sales list shows.
        String fakturanr = SqlUtil.getStringFromFirstColumn("select fakturanr from hode where hodeid = ? and ordretypeid = 901", hodeid);

        onEdt(() -> press(PosTestSupport.start(), "Bonger"));
        OrdersComponent orders = find(OverlayController.getMainOverlay(), OrdersComponent.class).get(0);
        // Opening "Bonger" lands on the finished-sales tab.
        assertEquals("Fullf\u00f8rte salg", orders.getTitleAt(orders.getSelectedIndex()));
        Dialog choice = open((Container) orders.getSelectedComponent(), "Bongnr\t:" + fakturanr + " ");
        assertTrue(PosTestSupport.texts(choice).contains("BONGNR               " + fakturanr));

        // Asking for a second sales receipt must be refused with a message containing "Max 1 stk".
        assertTrue(answering(button(choice, "Print salgskvittering")::doClick, "OK").toString().contains("Max 1 stk"));
        onEdt(button(choice, "Avbryt")::doClick);
    }

    @Test
    void clearingTheCustomerIdDropsTheCustomerFilter() throws Exception {
        // A one-element array lets the lambda hand out the controller, which is built on the event
        // thread.
        OrdersSearchController[] search = new OrdersSearchController[1];
        onEdt(() -> {
            search[0] = new OrdersSearchController();
            // The customer field is found by holding the default customer id, then cleared.
            find((Container) search[0].getView(), JFormattedTextField.class).stream()
                    .filter(field -> Integer.valueOf(POS.getDefaultKundeid()).equals(field.getValue())).findFirst().get().setValue(null);
        });
        assertFalse(search[0].getSearchWhere(true).contains("kundeid"));
    }

    @Test
    void serviceOrdersAreListedBehindTheLicenceCheck() throws Exception {
        // Precondition: the service licence is off here, so the component has no "Serviceordre"
        // tab.
        assertFalse(ServiceUtil.isServiceEnabled());
        assertTrue(new OrdersComponent().indexOfTab("Serviceordre") < 0);

        // Taking the remainder by 1,000,000,000 keeps the project id to at most nine digits while
        // staying distinct between runs.
        String prosjektid = String.valueOf(System.nanoTime() % 1_000_000_000);
        int ordrenr = order(700, prosjektid);
        // Without the tab, the service grid is put into the main overlay directly.
        onEdt(() -> OverlayController.getMainOverlay().showOverlay(ServiceUtil.createServiceGrid(), "Serviceordre"));
        Dialog choice = open(OverlayController.getMainOverlay(), "Servicenr\t:" + prosjektid + " ");
        onEdt(button(choice, "Hent opp bong")::doClick);
        assertEquals(ordrenr, BongModel.getHode().getOrdrenr());
    }
}
