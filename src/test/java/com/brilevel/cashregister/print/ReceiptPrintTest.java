package com.brilevel.cashregister.print;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.actions.ParkSaleAction;
import com.brilevel.cashregister.bong.actions.PrintBongAction;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.payment.PaymentComponent;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.actions.PayCurrentBong;
import com.brilevel.cashregister.product.ProductPriceCheck;
import com.brilevel.cashregister.ui.actiongrid.element.OrderGridElement;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;
import com.zirius.dataObjects.hodeObject;
import com.zirius.db.EntityService;
import com.zirius.db.SqlUtil;
import com.zirius.gui.components.ZButtonPanel;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ReceiptPrintTest {

    /**
     * Counts the log entries of one code for one head, and targetid is passed as a string.
     */
    private static final String LOGGED = "select count(*) from ziriuslog where code = ? and targetid = ?";

    /** Puts count of a new product at 100 incl. VAT on the open receipt; returns its head id. */
    private static int sell(int count) throws Exception {
        PosTestSupport.login();
        String vareid = "JERCPT-" + System.nanoTime();
        // 80 ex 25 % VAT gives 100 incl. VAT; unlike PaymentFixture.product, no stock row is
        // inserted.
        PosTestSupport.sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris)"
                + " values (?, ?, 1, 'STK', 1, 25, 80)", vareid, vareid);
        PosTestSupport.onEdt(() -> BongFactory.addToOrder(vareid, new BigDecimal(count), null));
        return BongModel.getHode().getHodeid();
    }

    /** Clicks the order's button in the order grid and, in its dialog, the given button as often as asked. */
    private static List<String> orderDialog(int hodeid, String button, int times) throws Exception {
        // The head is loaded from the database, so the grid element is built on the stored order
        // and not on the open receipt.
        hodeObject hode = EntityService.get(hodeObject.class, hodeid);
        // The button at (0, 1) of the order's grid element opens "Bong valg"; the hook presses the
        // button the given number of times, then disposes the dialog, and the texts of all dialogs
        // seen are returned.
        return answering(() -> ((AbstractButton) new OrderGridElement(hode).getComponent(0, 1)).doClick(), d -> {
            if ("Bong valg".equals(d.getTitle())) {
                for (int i = 0; i < times; i++) {
                    press(d, button);
                }
                d.dispose();
            }
        });
    }

    @Test
    void copyIsShownAndPrintedOncePerOrder() throws Exception {
        int hodeid = sell(1);
        // 100 in cash pays the single item in full.
        answering(() -> PaymentUtil.paymentCash(new BigDecimal(100), null));
        String fakturanr = SqlUtil.getStringFromFirstColumn("select fakturanr from hode where hodeid = ?", hodeid);
        int from = printed().length();

        // The first press shows the copy, and the second gets the already-printed message.
        List<String> seen = orderDialog(hodeid, "Print kopi", 2);

        assertTrue(seen.get(0).contains("KOPI") && seen.get(0).contains("BONGNR               " + fakturanr), seen.get(0));
        assertTrue(seen.get(1).contains("Er allerede skrevet ut kopikvittering."), seen.toString());
        String copy = printed().substring(from);
        // split with limit −1 keeps trailing empty parts, so the number of parts minus one is how
        // often the receipt number occurs, which must be exactly one copy.
        assertEquals(1, copy.split("BONGNR               " + fakturanr, -1).length - 1, copy);
        assertTrue(copy.contains("KOPI"), copy);
        assertEquals("1", SqlUtil.getStringFromFirstColumn(LOGGED, "13023", "" + hodeid));
    }

    @Test
    void proformaOfAParkedOrderCountsEarlierPrints() throws Exception {
        int hodeid = sell(2);
        // Parking takes the order off the open receipt, so it is reached only through the grid.
        PosTestSupport.onEdt(BongFactory::parkCurrentOrder);
        int from = printed().length();

        List<String> seen = orderDialog(hodeid, "Print proforma", 2);

        assertTrue(seen.get(0).contains("FORELØPIG KVITTERING"), seen.get(0));
        // Both presses print a proforma, the second reports one earlier print, and both are logged
        // as 13021.
        assertTrue(seen.get(1).contains("tidligere skrevet ut 1 proformakvitteringer"), seen.toString());
        String proforma = printed().substring(from);
        assertEquals(2, proforma.split("FORELØPIG KVITTERING", -1).length - 1, proforma);
        // 2 × 100 = 200 on the line.
        assertTrue(proforma.contains(" 2.00    STK 25%  100.00            200.00"), proforma);
        assertEquals("2", SqlUtil.getStringFromFirstColumn(LOGGED, "13021", "" + hodeid));
    }

    /** A card sale left unprinted prints its lines and totals, read back from the stored sale, through "Print salgskvittering". */
    @Test
    void salesReceiptOfAStoredSaleShowsItsLines() throws Exception {
        int hodeid = sell(2);
        SwingUtilities.invokeLater(() -> new PayCurrentBong("Betaling", null).actionPerformed(null));
        Dialog payment = PosTestSupport.dialog("BETALING");
        // The card payment is added through "Legg til betaling", and "Nei" is answered when
        // completing.
        answering(() -> press(payment, "Kortterminal"), "Legg til betaling");
        answering(() -> press(payment, "Fullf\u00f8r"), "Nei");
        int from = printed().length();
        // The receipt printed here carries the stored sale's line, 2 × 100 = 200, and a total of
        // 200.
        orderDialog(hodeid, "Print salgskvittering", 1);
        String receipt = printed().substring(from);
        assertTrue(receipt.contains(" 2.00    STK 25%  100.00            200.00") && receipt.contains("TOTAL INK.MVA.                      200.00"), receipt);
    }

    /** "Print Kopi" with an earlier receipt's number prints that order's proforma. */
    @Test
    void printCopyByAnEarlierReceiptNumber() throws Exception {
        int earlier = sell(5);
        // 5 × 100 = 500 pays the earlier sale; a second sale follows, so the earlier one is no
        // longer the last.
        answering(() -> PaymentUtil.paymentCash(new BigDecimal(500), null));
        sell(1);
        answering(() -> PaymentUtil.paymentCash(new BigDecimal(100), null));
        String fakturanr = SqlUtil.getStringFromFirstColumn("select fakturanr from hode where hodeid = ?", earlier);
        int from = printed().length();
        answering(() -> new PrintBongAction("Print", null).actionPerformed(null), d -> {
            if (d instanceof CashRegisterInputDialog input) {
                // The earlier invoice number is typed into the print action's input dialog before
                // "Print Kopi".
                input.getInputField().setText(fakturanr);
                press(d, "Print Kopi");
            }
        });
        String proforma = printed().substring(from);
        assertTrue(proforma.contains("KOPI ORDRE") && proforma.contains(" 5.00    STK"), proforma);
    }

    /** At the width the program sets, the buttons of "Bong valg" (a finished sale) and of the price check lie whole in their rows. */
    @Test
    void dialogButtonsAreWholeAndClearOfEachOther() throws Exception {
        int hodeid = sell(1);
        answering(() -> PaymentUtil.paymentCash(new BigDecimal(100), null));
        hodeObject hode = EntityService.get(hodeObject.class, hodeid);
        List<String> hidden = new ArrayList<>();
        // Both the "Bong valg" dialog of a paid sale and the price check dialog are measured, and
        // "Lukk" closes the price check.
        answering(() -> ((AbstractButton) new OrderGridElement(hode).getComponent(0, 1)).doClick(), d -> hidden.addAll(hidden(d)));
        answering(ProductPriceCheck::new, d -> hidden.addAll(hidden(d)), "Lukk");
        assertEquals(List.of(), hidden);
    }

    /** The texts of the dialog's row buttons that are cut off or covered by another. */
    private static List<String> hidden(Dialog dialog) {
        List<String> hidden = new ArrayList<>();
        List<Rectangle> placed = new ArrayList<>();
        for (AbstractButton b : PosTestSupport.find(dialog, AbstractButton.class)) {
            // Only visible buttons inside a ZButtonPanel count, so the dialog's other buttons are
            // ignored.
            if (b.isVisible() && SwingUtilities.getAncestorOfClass(ZButtonPanel.class, b) != null) {
                // Bounds are converted to dialog coordinates, so buttons in different panels can
                // be compared.
                Rectangle at = SwingUtilities.convertRectangle(b.getParent(), b.getBounds(), dialog);
                // A visible rectangle smaller than the button means it is cut off, and
                // intersecting a button met earlier means overlap.
                if (!b.getVisibleRect().getSize().equals(b.getSize()) || placed.stream().anyMatch(at::intersects)) {
                    hidden.add(dialog.getTitle() + ": " + b.getText());
                }
                // Each button is added after its own check, so every pair is compared once and an
                // overlap reports the later button.
                placed.add(at);
            }
        }
        return hidden;
    }

    /** "Parker og skriv ut" and the payment dialog's "Parker bong" both print the order they park. */
    @Test
    void parkedReceipts() throws Exception {
        int parked = sell(3);
        String ordrenr = SqlUtil.getStringFromFirstColumn("select ordrenr from hode where hodeid = ?", parked);
        int from = printed().length();
        answering(() -> new ParkSaleAction("Parker", null).actionPerformed(null), d -> {
            if (d instanceof CashRegisterInputDialog input) {
                // The park action asks for a reference: "JEREF" is typed, and "Parker og skriv ut"
                // parks and prints.
                input.getInputField().setText("JEREF");
                press(d, "Parker og skriv ut");
            }
        });
        String receipt = printed().substring(from);
        assertTrue(receipt.contains("PARKERT SALG") && receipt.contains("REFERANSE            JEREF")
                && receipt.contains("PARKERT ORDRENR      " + ordrenr) && receipt.contains(" 3.00    STK"), receipt);
        // The parked order moves to order type 206 and gets one 13025 log entry naming its order
        // number.
        assertEquals("206", SqlUtil.getStringFromFirstColumn("select ordretypeid from hode where hodeid = ?", parked));
        assertEquals("1", SqlUtil.getStringFromFirstColumn("select count(*) from ziriuslog where code = '13025' and message = ?", "PARKERT ORDRE: " + ordrenr));

        int fromPayment = sell(4);
        String fromPaymentNr = SqlUtil.getStringFromFirstColumn("select ordrenr from hode where hodeid = ?", fromPayment);
        from = printed().length();
        // A payment dialog built directly is enough to press its "Parker bong", which parks and
        // prints the open receipt of four items.
        answering(() -> press(new PaymentComponent("Betaling"), "Parker bong"));
        receipt = printed().substring(from);
        assertTrue(receipt.contains("PARKERT ORDRENR      " + fromPaymentNr) && receipt.contains(" 4.00    STK"), receipt);
        assertEquals("206", SqlUtil.getStringFromFirstColumn("select ordretypeid from hode where hodeid = ?", fromPayment));
    }
}
