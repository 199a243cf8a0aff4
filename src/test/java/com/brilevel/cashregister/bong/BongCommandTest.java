/*
 * Drives the register through its command field and checks the open receipt in the database. It
 * covers product numbers and EAN codes, the customer and seller quick commands, and the search
 * button's long and short press. Each test begins and ends on an empty receipt, and the rows it
 * inserts carry a key unique to the test instance.
 */
package com.brilevel.cashregister.bong;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.receipt;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static com.brilevel.cashregister.PosTestSupport.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.ui.listeners.LongPressMouseListener;
import com.zirius.gui.components.overlay.OverlayListener;
import com.zirius.gui.components.overlay.OverlayPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BongCommandTest {

    /**
     * nanoTime makes the key differ between test instances and between runs sharing the database.
     * It serves as product id, EAN suffix, customer EAN number and seller id.
     */
    private final String id = "JB-CMD-" + System.nanoTime();

    /**
     * Runs at both ends, so a failing test does not leave its lines to the next one.
     */
    @BeforeEach
    @AfterEach
    void freshReceipt() throws Exception {
        PosTestSupport.freshReceipt();
    }

    /** Types the text in the command field and presses Enter. */
    static List<String> command(String text, String... answers) throws Exception {
        return command(text, dialog -> { }, answers);
    }

    static List<String> command(String text, Consumer<Dialog> fill, String... answers) throws Exception {
        JTextField field = POS.getComponentController().getBongCommandComponent().getBongCommandInput();
        return answering(() -> {
            field.setText(text);
            // Invokes the action bound to Enter directly instead of posting a key event. Because
            // this runs inside answering, dialogs it opens are answered and their titles and texts
            // returned.
            field.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))
                    .actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
        }, fill, answers);
    }

    private static String hode(String column) {
        return receipt("select " + column + " from hode where hodeid = ?");
    }

    @Test
    void numberOrEanAddsTheProductAndAnUnknownNumberIsRefused() throws Exception {
        // A price of 80 ex VAT at 15 % makes 92 incl. VAT per unit.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris) values (?, 'JB kaffe', 1, 'STK', 2, 15, 80)", id);
        sql("insert into ean (eanid, vareid) values (?, ?)", "70" + id, id);

        // An empty list means no dialog opened.
        assertEquals(List.of(), command(id));
        assertEquals("JB kaffe 80.0000 15.0000 92.0000", receipt("select concat_ws(' ', varenavn, enhetspris, mvaprosent, belopinkmva) from linje where hodeid = ?"));
        assertEquals("92.0000", hode("fakturabelop"));

        // The EAN code finds the same product. The total doubles to 184 = 2 × 92, as a second
        // line, which is why the line count below is 2.
        command("70" + id);
        assertEquals("184.0000", hode("fakturabelop"));
        assertTrue(texts(POS.getComponentController().getBongMainComponent()).contains("JB kaffe"));

        // The refusal is a dialog closed with Lukk, and no line is added.
        assertTrue(command("X" + id, "Lukk").toString().contains("Finner ikke vare: X" + id));
        assertEquals(2, BongModel.getLinjer().size());
    }

    @Test
    void quickCommandsChangeCustomerAndSeller() throws Exception {
        // a new receipt is for the till's default customer, by the seller logged in
        assertEquals("Kontantkunde Test Selger", hode("concat_ws(' ', navn, selgernavn)"));
        // "#" takes the generated customer id; the test key also goes in as the EAN number for
        // "E#".
        int kundeid = sql("insert into kunde (navn, eannr) values ('JB hurtigkunde', ?)", id);
        command("#" + kundeid);
        assertEquals("JB hurtigkunde", hode("navn"));
        // Switching back to the default customer first means the E# lookup by EAN must itself
        // switch to the new customer for the check below to hold.
        command("#" + POS.getDefaultKundeid());
        command("E#" + id);
        assertEquals(String.valueOf(kundeid), hode("kundeid"));
        // A non-numeric id opens a dialog titled Kunde hurtigoppslag.
        assertTrue(command("#x").toString().contains("Kunde hurtigoppslag"));
        assertTrue(command("E#X" + id).toString().contains("Finner ikke kunde"));

        String user = "zz-" + id.toLowerCase();
        sql("insert into selger (selgerid, navn, brukernavn, passord, kasseprofil, gyldigfra, gyldigtil) values (?, 'JB selger', ?, 'x', '0', '2000-01-01', '2099-12-31')", id, user);
        try {
            // without quick user change a seller needs a password
            assertTrue(command("S#" + user).toString().contains("Finner ikke selger"));
            // Quick user change is global state, so the finally block turns it off again and logs
            // the test seller back in.
            POS.setUserChangeQuick(true);
            command("S#" + user);
            assertEquals(id, UserModel.getSelger().getSelgerid());
            assertEquals("JB selger", BongModel.getHode().getSelgernavn());
        } finally {
            command("S#" + POS.userName);
            POS.setUserChangeQuick(false);
            sql("delete from selger where selgerid = ?", id);
        }
        assertEquals("test", UserModel.getSelger().getBrukernavn());
    }

    /** The search button: a long press leaves the advanced search open, a short press runs the simple search once. */
    @Test
    void searchButtonLongAndShortPress() throws Exception {
        // The search button is the command component's label that carries a
        // LongPressMouseListener.
        JLabel button = PosTestSupport.find(POS.getComponentController().getBongCommandComponent(), JLabel.class).stream()
                .filter(l -> Arrays.stream(l.getMouseListeners()).anyMatch(LongPressMouseListener.class::isInstance)).findFirst().get();
        OverlayPanel right = OverlayController.getRightOverlay();
        List<JComponent> opened = new CopyOnWriteArrayList<>();
        OverlayListener listener = new OverlayListener() {
            @Override
            public void overlayOpened(JComponent component) {
                opened.add(component);
            }

            @Override
            public void overlayClosed(JComponent component) {
            }
        };
        right.addOverlayListener(listener);
        try {
            // Pressed and held: the overlay opens while the button is still down, which waitFor
            // awaits before releasing.
            touch(button, MouseEvent.MOUSE_PRESSED);
            PosTestSupport.waitFor(() -> !opened.isEmpty());
            touch(button, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED);
            // Releasing and clicking after a long press opens nothing more, and the advanced
            // search stays shown without the simple one.
            assertEquals(1, opened.size());
            assertTrue(texts(right).contains("Avansert søk\n") && !texts(right).contains("Varesøk\n"), texts(right));

            // All three events in one event-thread task, with no wait between them, make a short
            // press.
            touch(button, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED);
            assertEquals(2, opened.size());
            assertTrue(texts(right).contains("Varesøk\n"), texts(right));
        } finally {
            right.removeOverlayListener(listener);
            // Closed in finally so the next test starts without the search overlay.
            PosTestSupport.onEdt(OverlayController::closeRightOverlay);
        }
    }

    /** The mouse events of a finger on the component, on the event thread. */
    private static void touch(Component c, int... ids) throws Exception {
        PosTestSupport.onEdt(() -> {
            for (int id : ids) {
                // Each event is aimed at (5, 5) inside the component with button 1 and stamped
                // with the current time.
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            }
        });
    }
}
