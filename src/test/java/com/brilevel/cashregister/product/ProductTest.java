/*
 * Drives the product screens end to end against a real database, each test starting from a fresh
 * receipt and its own product row stocked with four units in lager 1. The priceCheck helper opens
 * ProductPriceCheck, types a number or EAN into its dialog, commits it, records the dialog's text
 * and may press a button, then answers any further dialogs in the given order. Tests then check
 * what the dialogs showed, what was printed, what the receipt holds and which rows reached the
 * database. The viewer test opens the product through ProductGridAction instead and edits it
 * through formVarer.
 */
package com.brilevel.cashregister.product;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.FreshReceipt;
import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.product.productviewer.ProductViewerComponent;
import com.brilevel.cashregister.ui.actiongrid.action.ProductGridAction;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;
import com.jidesoft.swing.JideSplitButton;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.EntityService;
import com.zirius.db.SqlUtil;
import com.zirius.olfi.modules.varer.formVarer;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.BadLocationException;
import javax.swing.text.View;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(FreshReceipt.class)
class ProductTest {

    /**
     * The nanoTime suffix gives each test instance its own product id, so the insert in product()
     * never meets a row left by an earlier test or run.
     */
    private final String vareid = "JC-PR-" + System.nanoTime();
    private final String ean = String.valueOf(System.nanoTime());

    @BeforeEach
    void product() throws Exception {
        // The prices keep salgspris times the 25 percent rate equal to salgsprisinkmva: 80 × 1.25
        // = 100, the "100.00" the price check must show.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris, salgsprisinkmva, lagerstyring) values (?, 'JC prisvare', 1, 'STK', 1, 25, 80, 100, 1)", vareid);
        // Four units in lager 1, shown as "Hovedlager DISP.: 4.00" in the price check and as "På
        // Lager: 4" in the viewer.
        sql("insert into varefifo (vareid, lagerid, antall) values (?, 1, 4)", vareid);
    }

    /** Looks up the text in the price check, presses then (if any) and answers its dialogs; returns what they showed. */
    private static List<String> priceCheck(String text, String then, String... answers) throws Exception {
        // The handler adds the price-check dialog's text while answering runs, so that text comes
        // before whatever answering itself returns.
        List<String> shown = new ArrayList<>();
        shown.addAll(answering(ProductPriceCheck::new, dialog -> {
            // Only the dialog whose title starts with "Prisunders" is filled in; every other
            // dialog is left to the answers passed on to answering.
            if (dialog.getTitle().startsWith("Prisunders")) {
                JTextField field = find(dialog, JTextField.class).get(0);
                field.setText(text);
                // leaving the field (Enter moves on) commits it
                for (FocusListener l : field.getFocusListeners()) {
                    l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
                }
                // Read after the commit, so the text includes the price and stock that were looked
                // up.
                shown.add(PosTestSupport.texts(dialog));
                // A null then matches no button, because String.equals(null) is false, and the
                // dialog is left to the answers.
                find(dialog, AbstractButton.class).stream().filter(b -> b.getText().equals(then)).forEach(AbstractButton::doClick);
            }
        }, answers));
        return shown;
    }

    @Test
    void priceCheckByNumberOrEanShowsStockLogsAndBuys() throws Exception {
        // Registers the EAN, so the lookup by EAN resolves to this test's product.
        sql("insert into ean (eanid, vareid) values (?, ?)", ean, vareid);
        // Answering "Kjøp vare" puts the product on the receipt as its first line.
        String shown = priceCheck(ean, null, "Kj\u00f8p vare").toString();
        assertTrue(shown.contains("\n100.00\n") && shown.contains("Hovedlager DISP.: 4.00"), shown);
        assertEquals(vareid, BongModel.getLinjer().get(0).getVareid());
        // The count must be exactly one, so the lookup and the buy together write one log row with
        // this code.
        assertEquals(1, SqlUtil.getIntFromFirstColumn("select count(*) from ziriuslog where code = '13018' and targetid = ?", vareid));

        // A second lookup by product id rather than EAN, this time pressing Vareinfo and closing
        // with Lukk; the printout must carry the id.
        priceCheck(vareid, "Vareinfo", "Lukk");
        assertTrue(PosTestSupport.printed().contains("VAREID: " + vareid));
        // An unknown id raises a message that OK answers, and Lukk then closes the price check.
        assertTrue(priceCheck("JC-FINNES-IKKE", null, "OK", "Lukk").toString().contains("Finner ikke vare med id/ean"));
    }

    /** Vareinfo prints a scanned EAN's product with a stock of four decimals; bought, its margin shows to the hundredth. */
    @Test
    void vareinfoByEanPrintsTheStockAndTheMarginIsExact() throws Exception {
        sql("insert into ean (eanid, vareid) values (?, ?)", ean, vareid);
        // A stock of 3.3333 must print rounded to two decimals, as 3.33 in both places.
        sql("update varefifo set antall = 3.3333 where vareid = ?", vareid);
        // Cost 53.36 against the price of 80 before VAT gives a margin of (80 − 53.36) / 80 =
        // 26.64 / 80 = 0.333, shown as "33.30 %".
        sql("update varer set kostpris = 53.36 where vareid = ?", vareid);
        priceCheck(ean, "Vareinfo", "Lukk");
        String printed = PosTestSupport.printed();
        // The newline after the id makes sure nothing else follows it on the printed line.
        assertTrue(printed.contains("VAREID: " + vareid + "\n") && printed.contains("P\u00e5 lager: 3.33(3.33)"), printed);

        priceCheck(ean, null, "Kj\u00f8p vare");
        // Shows the receipt head on the main overlay, where the DB/DG button is pressed next.
        onEdt(OverlayController::showCurrentHeadAndCustomerInfo);
        StringBuilder box = new StringBuilder();
        answering(() -> press(OverlayController.getMainOverlay(), "DB/DG"), dialog -> find(dialog, JLabel.class).forEach(label -> box.append(shown(label))));
        // The absence of "<br>" proves the HTML labels were read as rendered text, which shown()
        // provides.
        assertTrue(box.toString().contains("Bong DG: 33.30 %") && !box.toString().contains("<br>"), box.toString());
    }

    /** The label's text as it is shown: an HTML label's rendered text. */
    private static String shown(JLabel label) {
        // Swing keeps the HTML renderer's View under this client property when a label's text is
        // HTML; null means the label holds plain text.
        View html = (View) label.getClientProperty(BasicHTML.propertyKey);
        try {
            // Reads the rendered document from 0 to its length, which leaves out the markup such
            // as line-break tags.
            return html == null ? label.getText() : html.getDocument().getText(0, html.getDocument().getLength());
        } catch (BadLocationException e) {
            // The range 0 to length is always valid here; the checked exception is wrapped so
            // callers inside lambdas need not declare it.
            throw new IllegalStateException(e);
        }
    }

    @Test
    void productViewerShowsStockAddsEanAndEdits() throws Exception {
        // Fires the grid action directly with a null event, as if its product button had been
        // pressed.
        onEdt(() -> new ProductGridAction(EntityService.get(varerObject.class, vareid)).actionPerformed(null));
        ProductViewerComponent viewer = find(OverlayController.getRightOverlay(), ProductViewerComponent.class).get(0);
        assertTrue(PosTestSupport.texts(viewer).contains("P\u00e5 Lager: 4"), PosTestSupport.texts(viewer));

        // Each print (labels, product sheet) shows its report, filled for the product.
        JideSplitButton print = find(viewer, JideSplitButton.class).get(0);
        for (int i = 0; i < print.getItemCount(); i++) {
            JMenuItem item = print.getItem(i);
            // The empty list means no dialog appeared while the item ran; the item's text labels
            // the failure.
            assertEquals(List.of(), answering(item::doClick), item.getText());
            // Each report must open in the right overlay and fit on a single page.
            assertTrue(PosTestSupport.texts(OverlayController.getRightOverlay()).contains("\nPage 1 of 1\n"), item.getText());
        }

        // "Ean/Gtin" opens an input dialog that gets the EAN, then "Legg til" and "OK" answer the
        // dialogs in order.
        answering(() -> press(viewer, "Ean/Gtin"), dialog -> {
            if (dialog instanceof CashRegisterInputDialog input) {
                input.getInputField().setText(ean);
            }
        }, "Legg til", "OK");
        assertEquals(vareid, SqlUtil.getStringFromFirstColumn("select vareid from ean where eanid = ?", ean));

        onEdt(() -> press(viewer, "Endre"));
        formVarer form = find(OverlayController.getMainOverlay(), formVarer.class).get(0);
        onEdt(() -> {
            // Relies on the form's field order, with the second text field holding the product
            // name.
            find(form, JTextField.class).get(1).setText("JC nytt navn");
            press(form, "Lagre og lukk");
        });
        assertEquals("JC nytt navn", SqlUtil.getStringFromFirstColumn("select varenavn from varer where vareid = ?", vareid));
        // The viewer must refresh from the saved row, not only the database.
        assertTrue(PosTestSupport.texts(viewer).contains("JC nytt navn"), "the viewer shows the saved product");
    }
}
