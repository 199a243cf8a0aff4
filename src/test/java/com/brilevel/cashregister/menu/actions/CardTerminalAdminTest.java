/*
 * Drives the card terminal admin dialogs for the NETS, POINT and VIM terminal types through their
 * buttons. Each test checks what reaches the printer and what POS keeps as the reconciliation
 * receipt. A test logs in, sets the terminal type and port, and opens a dialog with opened, which
 * polls the window list for a newly shown window of the wanted class. It then uses print to press
 * a button and wait until the printed output grows by an expected text. Found dialogs go into the
 * shared static list opened, and restoreSettings disposes them and puts back the terminal settings
 * captured when the test instance was created.
 */
package com.brilevel.cashregister.menu.actions;

import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.cashsettlement.CashSettlementComponent;
import com.brilevel.cashregister.cashsettlement.SessionFixture;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.payment.abstraction.AdminCommands;
import com.brilevel.cashregister.payment.baxi.BaxiAdminDialog;
import com.brilevel.cashregister.payment.verifone.vim.VimCardTerminalDialog;
import com.verifone.vim.api.common.ServiceIdentificationType;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The terminal stand-ins answer reports with their "TOTALT" line and print the last transaction or "Ingen transaksjoner". */
class CardTerminalAdminTest {

    /**
     * Either text ends the wait after a last-receipt command, whether the terminal prints a last
     * transaction or reports that there is none.
     */
    private static final String[] LAST_RECEIPT = {"GODKJENT", "Ingen transaksjoner"};

    /**
     * Read when JUnit creates the test instance, by default once per test method, so each test
     * restores the settings that were in effect before it ran.
     */
    private final String[] settings = {POS.getCardTerminalType(), POS.getCardTerminalComPort(), POS.getCardTerminalBaudRate()};

    /**
     * Static because the static helper opened fills it; every window a helper found is disposed
     * after each test.
     */
    private static final List<Window> opened = new ArrayList<>();

    @AfterEach
    void restoreSettings() throws Exception {
        // Disposal runs on the event thread, and the list is cleared afterwards so the next test
        // does not dispose these windows again.
        onEdt(() -> opened.forEach(Window::dispose));
        opened.clear();
        POS.setCardTerminalType(settings[0]);
        POS.setCardTerminalComPort(settings[1]);
        POS.setCardTerminalBaudRate(settings[2]);
    }

    /**
     * Polls every 50 ms, up to 200 times (about 10 s), and fails the test if the condition is
     * still false at the final check; a condition that is already true returns at once without
     * sleeping.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the action later on the event thread and returns the new dialog of that type it shows. */
    private static <T extends Window> T opened(Runnable action, Class<T> type) throws InterruptedException {
        // The snapshot is taken before the action is queued, so the window the action shows cannot
        // be in it; invokeLater returns at once, so a modal dialog the action shows does not block
        // this thread.
        List<Window> before = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeLater(action);
        Window[] found = new Window[1];
        until(() -> {
            for (Window w : Window.getWindows()) {
                // If several new windows of the type are showing, the last one in the window list
                // is kept.
                if (type.isInstance(w) && w.isShowing() && !before.contains(w)) {
                    found[0] = w;
                }
            }
            return found[0] != null;
        });
        // Recorded so restoreSettings disposes it even when the test fails before closing it.
        opened.add(found[0]);
        return type.cast(found[0]);
    }

    /** Presses the button and returns what the printer got until it printed one of the expected texts. */
    private static String print(Window dialog, String button, String... expected) throws Exception {
        // Only output printed after this offset counts, so earlier receipts in the same run cannot
        // satisfy the wait.
        int from = printed().length();
        // The button may appear after the dialog is shown, so the helper waits for one whose text
        // equals the label exactly before pressing it.
        until(() -> PosTestSupport.find(dialog, AbstractButton.class).stream().anyMatch(b -> button.equals(b.getText())));
        onEdt(() -> press(dialog, button));
        until(() -> {
            try {
                // An exception while reading the printed output is rethrown unchecked, because the
                // supplier cannot throw checked ones, and it fails the test instead of being
                // retried.
                String got = printed().substring(from);
                return Arrays.stream(expected).anyMatch(got::contains);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Read again after the wait, so the result can also hold output printed after the first
        // expected text appeared.
        return printed().substring(from);
    }

    private static void setTerminal(String type, String port) {
        POS.setCardTerminalType(type);
        POS.setCardTerminalComPort(port);
        // Every test uses the same baud rate; only type and port differ between tests.
        POS.setCardTerminalBaudRate("6001");
    }

    /** NETS: X report, reconciliation (kept as the reconciliation receipt the menu shows) and last receipt. */
    @Test
    void netsAdminAndTheReconciliationReceipt() throws Exception {
        PosTestSupport.login();
        setTerminal("NETS", "IP");
        // With type NETS the admin action opens a BaxiAdminDialog.
        BaxiAdminDialog dialog = opened(() -> new CardTerminalAdmin().actionPerformed(null), BaxiAdminDialog.class);

        // Each print waits for a TOTALT line, so the next button is pressed only after the
        // previous report has printed.
        assertTrue(print(dialog, "X-RAPPORT", "TOTALT").contains("X-RAPPORT"));
        String reconciliation = print(dialog, "AVSTEMMING", "TOTALT");
        print(dialog, "SISTE KVITTERING", LAST_RECEIPT);
        // A WINDOW_CLOSING event runs the dialog's close handling, which the isOpen assertion
        // below depends on; dispose alone would not send that event.
        onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));

        assertTrue(reconciliation.contains(POS.cardTerminalReconsilliationReciept), reconciliation);
        assertTrue(POS.cardTerminalReconsilliationReciept.startsWith("AVSTEMMING"), POS.cardTerminalReconsilliationReciept);
        assertFalse(POS.baxiCtrl.isOpen(), "closing the dialog closes the terminal");
        onEdt(() -> new ShowReconcilliationReport().actionPerformed(null));
        // The report action does not return its window, so the frame is looked up by title among
        // the showing frames; orElseThrow fails the test if none is found.
        Frame report = Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && "Avstemming rapport".equals(f.getTitle())).findFirst().orElseThrow();
        assertEquals(POS.cardTerminalReconsilliationReciept + "\n", PosTestSupport.texts(report));
        onEdt(report::dispose);
    }

    @Test
    void netsGiftCardDeposit() throws Exception {
        PosTestSupport.login();
        setTerminal("NETS", "IP");
        JDialog dialog = opened(() -> new GiftCardAdmin().actionPerformed(null), GiftCardAdmin.BaxiGiftCardDialog.class);

        // The deposit is awaited by GODKJENT. The test enters no amount, so the NOK 10,00 checked
        // below is what the dialog itself uses.
        String receipt = print(dialog, "Gavekort", "GODKJENT");
        onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));

        assertTrue(receipt.contains("INNSKUDD Gavekort") && receipt.contains("Beløp: NOK 10,00"), receipt);
    }

    /** POINT: the reconciliation replaces the kept receipt, a later X report is appended to it. */
    @Test
    void pointAdminCommands() throws Exception {
        PosTestSupport.login();
        setTerminal("POINT", "X");
        // POINT has no dedicated dialog class here, so the first new JDialog is taken; its first
        // combo box selects the command and one button runs it.
        JDialog dialog = opened(() -> new CardTerminalAdmin().actionPerformed(null), JDialog.class);
        JComboBox<?> commands = PosTestSupport.find(dialog, JComboBox.class).get(0);

        onEdt(() -> commands.setSelectedItem(AdminCommands.RECONCILATION));
        String reconciliation = print(dialog, "Utfør kommando", "TOTALT");
        onEdt(() -> commands.setSelectedItem(AdminCommands.X_REPORT));
        print(dialog, "Utfør kommando", "TOTALT");
        onEdt(() -> commands.setSelectedItem(AdminCommands.PRINT_LAST_RECEIPT));
        print(dialog, "Utfør kommando", LAST_RECEIPT);

        assertTrue(reconciliation.contains("AVSTEMMING"), reconciliation);
        assertTrue(POS.cardTerminalReconsilliationReciept.startsWith("AVSTEMMING")
                && POS.cardTerminalReconsilliationReciept.contains("X-RAPPORT"), POS.cardTerminalReconsilliationReciept);
    }

    @Test
    void vimAdminCommands() throws Exception {
        PosTestSupport.login();
        setTerminal("VIM", "127.0.0.1");
        VimCardTerminalDialog dialog = opened(() -> new CardTerminalAdmin().actionPerformed(null), VimCardTerminalDialog.class);
        JComboBox<?> services = PosTestSupport.find(dialog, JComboBox.class).get(0);
        // vimApi is static and is set by the dialog after it is shown, so the test waits for it
        // before the first command.
        until(() -> VimCardTerminalDialog.vimApi != null);

        // No service is selected before this first run, so the combo box's initial selection must
        // yield an X report.
        assertTrue(print(dialog, "Kjør admin", "TOTALT").contains("X-RAPPORT"));
        onEdt(() -> services.setSelectedItem(ServiceIdentificationType.PrintLastReceipt));
        print(dialog, "Kjør admin", LAST_RECEIPT);
        String reconciliation = print(dialog, "Avstemming", "TOTALT");

        assertTrue(reconciliation.contains(POS.cardTerminalReconsilliationReciept)
                && POS.cardTerminalReconsilliationReciept.startsWith("AVSTEMMING"), reconciliation);
    }

    /** The settlement screen's VIM reconciliation: its dialog connects and reconciles. */
    @Test
    void vimReconciliationFromTheSettlementScreen() throws Exception {
        PosTestSupport.login();
        setTerminal("VIM", "127.0.0.1");
        // enter and leave bracket the session data; leave runs in finally, so the data is removed
        // even when an assertion fails.
        SessionFixture.enter();
        try {
            SessionFixture.sale(SessionFixture.group(), 1, "100.00");
            onEdt(() -> new CashSettlement().actionPerformed(null));
            CashSettlementComponent screen = PosTestSupport.find(PosTestSupport.start(), CashSettlementComponent.class).get(0);
            // The click goes through opened, so the button's handler runs later on the event
            // thread and may show the dialog modally without blocking the test.
            VimCardTerminalDialog dialog = opened(PosTestSupport.button(screen, "AVSTEMM BANKTERMINAL(Verifone(VIM))")::doClick, VimCardTerminalDialog.class);
            // Avstemming is pressed only once the dialog reports that it is connected and logged
            // in.
            until(() -> PosTestSupport.texts(dialog).contains("Tilkoblet og innlogget på VIM terminal"));
            assertTrue(print(dialog, "Avstemming", "TOTALT").contains("AVSTEMMING"));
        } finally {
            // Overlays are closed before leaving the fixture, since the settlement screen is shown
            // in one.
            onEdt(OverlayController::closeAllOverlay);
            SessionFixture.leave();
        }
    }
}
