/*
 * UI tests of customer handling on the receipt, run against the running Swing program, each
 * starting from a fresh receipt through the FreshReceipt extension. They insert customers and
 * related rows by SQL, then work the chooser, forms, card and note dialogs, and finally check both
 * BongModel and the database. Any action that opens a dialog is queued with invokeLater rather
 * than run through onEdt. That way the test thread goes on to find and drive the dialog while it
 * is open.
 */
package com.brilevel.cashregister.customer;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.button;
import static com.brilevel.cashregister.PosTestSupport.dialog;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static com.brilevel.cashregister.PosTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.FreshReceipt;
import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.core.ui.view.FormView;
import com.brilevel.cashregister.core.ui.view.NoteView;
import com.brilevel.cashregister.customer.customerviewer.CustomerViewComponent;
import com.brilevel.cashregister.orders.orderhead.OrderHeadViewComponent;
import com.brilevel.cashregister.ui.actiongrid.ZiriusTableSearchGrid;
import com.jidesoft.swing.JideSplitButton;
import com.zirius.db.IDBroker;
import com.zirius.db.SqlUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(FreshReceipt.class)
class CustomerTest {

    /**
     * JUnit's default lifecycle makes a new instance for each test method, so every test gets its
     * own name, and searches by that name only hit that test's customer.
     */
    private final String name = "JC Kunde " + System.nanoTime();

    private int customer(int prisavtaleid) throws Exception {
        // orgnr gets a nanoTime string of its own. kundegruppe1id is set to the favourites group
        // so the customer appears on the FAVORITTER tab. The tests pass 0 for prisavtaleid when
        // they need no agreement.
        return sql("insert into kunde (navn, orgnr, telefon, poststed, kundegruppe1id, prisavtaleid) values (?, ?, '22334455', 'OSLO', ?, ?)",
                name, String.valueOf(System.nanoTime()), POS.getCustomerFavoritesKundegruppe1id(), prisavtaleid);
    }

    /** Opens "Bytt kunde", lets choose pick a customer in the chooser and waits until the receipt has it. */
    private void change(int kundeid, ChooserStep choose) throws Exception {
        // changeCustomer is queued rather than run through onEdt, because the chooser it opens
        // would block the caller; choose then works that dialog from the test thread.
        SwingUtilities.invokeLater(OrderHeadViewComponent::changeCustomer);
        choose.on(dialog("Velg kunde"));
        waitFor(() -> BongModel.getHode().getKundeid() == kundeid);
        // An empty task on the event thread only runs after everything queued before it, so
        // whatever the customer change queued has finished when this returns.
        onEdt(() -> { }); // and the change is saved
    }

    /**
     * This is like a Consumer of the dialog, but it may throw checked exceptions, which the
     * lambdas calling click and onEdt need.
     */
    private interface ChooserStep {
        void on(Dialog chooser) throws Exception;
    }

    /**
     * doClick runs on the event thread, and onEdt returns once the click has been handled.
     */
    private static void click(AbstractButton button) throws Exception {
        onEdt(button::doClick);
    }

    @Test
    void everyChooserTabPutsTheCustomerOnTheReceipt() throws Exception {
        int kundeid = customer(0);
        // a parked order of the customer lists it under PARKERTE
        int parked = sql("insert into hode (ordretypeid, kundeid, navn, ordredato, opprettetdato, endretdato) values (206, ?, ?, now(), now(), now())", kundeid, name);
        // The finally block deletes the parked order even when a tab fails, so it cannot show up
        // in later runs.
        try {
            changeOnEveryTab(kundeid);
        } finally {
            sql("delete from hode where hodeid = ?", parked);
        }
    }

    private void changeOnEveryTab(int kundeid) throws Exception {
        // The first pick uses the chooser's opening view: the search grid, filtered by the unique
        // name.
        change(kundeid, chooser -> {
            ZiriusTableSearchGrid grid = find(chooser, ZiriusTableSearchGrid.class).get(0);
            onEdt(() -> grid.search(name));
            // Customer buttons read "kundeid - name", for example "4711 - JC Kunde 123".
            click(button(grid, kundeid + " - " + name));
        });
        // This checks that the name reached the hode row in the database, not only the model.
        assertEquals(name, SqlUtil.getStringFromFirstColumn("select navn from hode where hodeid = ?", BongModel.getHode().getHodeid()));

        // FAVORITTER (the customer group of favourites), PARKERTE, then the phone directory
        for (int tab = 1; tab <= 3; tab++) {
            // Going back to the default customer first means the wait inside change cannot succeed
            // before this tab's pick has been made.
            onEdt(() -> BongModel.changeCustomer(POS.getDefaultKundeid()));
            // A copy is needed because the lambda needs an effectively final value and the loop
            // variable changes.
            int index = tab;
            change(kundeid, chooser -> {
                JTabbedPane tabs = find(chooser, JTabbedPane.class).get(0);
                onEdt(() -> tabs.setSelectedIndex(index));
                // Tabs 1 and 2 list the customer as a button directly. Tab 3 is the directory
                // search handled below.
                if (index < 3) {
                    click(button(chooser, kundeid + " - " + name));
                    return;
                }
                // The search field's text is set and postActionEvent fires its action listeners,
                // as if Enter had been pressed.
                EniroCustomerComponent directory = (EniroCustomerComponent) tabs.getComponentAt(3);
                onEdt(() -> {
                    directory.searchField.setText(name);
                    directory.searchField.postActionEvent();
                });
                SwingUtilities.invokeLater(button(directory, name)::doClick);
                click(button(dialog("Eniros\u00f8k"), "Bruk eksisterende kunde"));
            });
        }
    }

    @Test
    void newCustomerIsStoredAndPutOnTheReceipt() throws Exception {
        SwingUtilities.invokeLater(OrderHeadViewComponent::changeCustomer);
        // This is also queued, because "Ny kunde" opens its form from inside the still open
        // chooser.
        SwingUtilities.invokeLater(button(dialog("Velg kunde"), "Ny kunde")::doClick);
        Dialog form = dialog("Ny kunde");
        // The name goes into the form's first text field.
        onEdt(() -> find(form, JTextField.class).get(0).setText(name));
        click(button(form, "OK"));
        waitFor(() -> name.equals(BongModel.getHode().getNavn()));
        // The kundeid on the receipt must be the one of the row stored under the unique name.
        assertEquals(BongModel.getHode().getKundeid(), SqlUtil.getIntFromFirstColumn("select kundeid from kunde where navn = ?", name));
    }

    @Test
    void customerCardEditsAndNotesAreKept() throws Exception {
        int kundeid = customer(0);
        // Changing the customer and showing the overlay in one event-thread task means the card is
        // built for this customer.
        onEdt(() -> {
            BongModel.changeCustomer(kundeid);
            OverlayController.showCurrentHeadAndCustomerInfo();
        });
        CustomerViewComponent card = find(OverlayController.getRightOverlay(), CustomerViewComponent.class).get(0);

        // The card's reports (open items, invoices, invoice statistics) show the customer's rows.
        sql("insert into reskontroposter (reskontroposterid, reskontronr, belop) values (?, ?, 100)", 800_000_000 + IDBroker.getInstance().getNextID("JCTEST"), kundeid);
        sql("insert into hode (kundeid, navn, fakturanr, fakturabelop) values (?, ?, 1, 100)", kundeid, name);
        // The inner insert creates the stathode and returns its id, which the statlinje row then
        // uses as stathodeid.
        sql("insert into statlinje (stathodeid, vareid, antall) values (?, 'JC', 1)", sql("insert into stathode (kundeid) values (?)", kundeid));
        JideSplitButton reports = find(card, JideSplitButton.class).get(0);
        // Every report item of the split button is run in turn. Each must show exactly one window,
        // whose text must contain "Page 1 of 1".
        for (int i = 0; i < reports.getItemCount(); i++) {
            JMenuItem item = reports.getItem(i);
            List<String> seen = answering(item::doClick, "Lukk");
            assertTrue(seen.size() == 1 && seen.get(0).contains("\nPage 1 of 1\n"), item.getText() + seen);
        }

        SwingUtilities.invokeLater(button(card, "Editer kunde")::doClick);
        Dialog edit = dialog("Kundedetaljer");
        // The sixth text field of the edit dialog is taken to be the phone field, so a change to
        // the field order breaks this index.
        onEdt(() -> find(edit, JTextField.class).get(5).setText("40506070"));
        click(button(edit, "Lagre og lukk"));
        assertEquals("40506070", SqlUtil.getStringFromFirstColumn("select telefon from kunde where kundeid = ?", kundeid));
        button(card, "40506070"); // the card shows the saved phone

        String text = "JC notat " + System.nanoTime();
        SwingUtilities.invokeLater(button(OverlayController.getRightOverlay(), "Nytt notat")::doClick);
        Dialog note = dialog("Nytt notat");
        onEdt(() -> find(note, JTextArea.class).get(0).setText(text));
        click(button(note, "OK"));
        // The condition on regdato requires that saving the note also set its registration date.
        int meldingid = SqlUtil.getIntFromFirstColumn("select meldingid from melding where tekst = ? and regdato is not null", text);
        assertTrue(meldingid > 0);

        SwingUtilities.invokeLater(button(card, "Vis notater")::doClick);
        Dialog notes = dialog("Notater");
        waitFor(() -> PosTestSupport.texts(notes).contains(text));
        Component header = find(notes, NoteView.class).get(0).getComponent(0);
        // A left-button release at (1,1) on the note header opens the note menu. It is queued
        // because "Notat valg" then opens and stays open while the test works it.
        SwingUtilities.invokeLater(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
        Dialog choice = dialog("Notat valg");
        click(button(choice, "Print"));
        assertTrue(PosTestSupport.printed().contains(text));
        click(button(choice, "Slett"));
        // After "Slett" the query finds no row and returns null.
        assertNull(SqlUtil.getStringFromFirstColumn("select tekst from melding where meldingid = ?", meldingid));
        click(button(notes, "Avbryt"));
    }

    /** The card under the order head in the Kunde overlay: each of its fields can be brought whole into view. */
    @Test
    void customerCardShowsEveryField() throws Exception {
        // No customer is set here, so the card shows the customer the fresh receipt holds.
        onEdt(OverlayController::showCurrentHeadAndCustomerInfo);
        CustomerViewComponent card = find(OverlayController.getRightOverlay(), CustomerViewComponent.class).get(0);
        List<String> hidden = new ArrayList<>();
        onEdt(() -> {
            for (Component c : find(card, FormView.class).get(0).getComponents()) {
                JComponent field = (JComponent) c;
                // After scrolling a field into view, the field counts as hidden if its visible
                // part is smaller than its full size or if it has no height.
                field.scrollRectToVisible(new Rectangle(field.getSize()));
                if (field.getHeight() == 0 || !field.getVisibleRect().getSize().equals(field.getSize())) {
                    // The label text, or the class name of any other field, goes into the list so
                    // that the failure message names the field.
                    hidden.add(field instanceof JLabel label ? label.getText() : field.getClass().getSimpleName());
                }
            }
        });
        assertEquals(List.of(), hidden);
    }

    @Test
    void pricesFollowTheCustomersPriceAgreement() throws Exception {
        String vareid = "JC-PA-" + System.nanoTime();
        // The product costs 100 before VAT, at 25 % VAT.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris) values (?, 'JC avtalevare', 1, 'STK', 1, 25, 100)", vareid);
        // The remainder of nanoTime below 10^9 fits an int and serves as the agreement id.
        int avtale = (int) (System.nanoTime() % 1_000_000_000);
        sql("insert into prisavtalelinje (prisavtaleid, vareid, pris, linjerabatt) values (?, ?, 80, 10)", avtale, vareid);
        int kundeid = customer(avtale);

        onEdt(() -> BongFactory.addToOrder(vareid, BigDecimal.ONE, null));
        onEdt(() -> BongModel.changeCustomer(kundeid));
        // The agreement sets the unit price to 80. The total fits a 10 % line discount: 80 × 0.9 =
        // 72, and 72 × 1.25 VAT = 90.00. compareTo is used so that the scale of the decimals does
        // not matter.
        assertEquals(0, new BigDecimal("80").compareTo(BongModel.getLinjer().get(0).getEnhetspris()));
        assertEquals(0, new BigDecimal("90.00").compareTo(BongModel.getHode().getFakturabelop()));

        onEdt(() -> BongModel.changeCustomer(POS.getDefaultKundeid()));
        // With the default customer, the agreement price and discount are dropped: 100 × 1.25 =
        // 125.00.
        assertEquals(0, new BigDecimal("125.00").compareTo(BongModel.getHode().getFakturabelop()));
    }
}
