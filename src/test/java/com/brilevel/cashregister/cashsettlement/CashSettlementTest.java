/*
 * Tests the cash settlement (Z report) started through the `CashSettlement` action.
 * `SessionFixture` inserts sales and cash movements for a test workstation, and the tests read the
 * settlement screen's tabs and fill in counted amounts. They then press "Godkjenn" while a
 * background thread closes the progress dialog and returns its closing text. The result is checked
 * in the database, the saved report files, the till settings and the login state. Settings that a
 * test changes are restored in finally blocks.
 */
package com.brilevel.cashregister.cashsettlement;

import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.cashsettlement.SessionFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.login.LoginPanel;
import com.brilevel.cashregister.menu.actions.CashSettlement;
import com.zirius.core.config.ConfigManager;
import com.zirius.gui.dialog.ZProgressDialog;

import java.awt.Container;
import java.awt.Window;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CashSettlementTest {

    @Test
    void refusedWhileAnOrderIsParked() throws Exception {
        PosTestSupport.login();
        SessionFixture.enter();
        try {
            // A parked head (type 206) with sessionid '0' on this workstation must stop the
            // settlement.
            SessionFixture.update("insert into hode (ordretypeid, workstationid, sessionid) values (206, ?, '0')", SessionFixture.WORKSTATION);
            List<String> seen = PosTestSupport.answering(() -> new CashSettlement().actionPerformed(null), "OK");
            assertTrue(seen.get(0).contains("Parkerte salg finnes"), seen.toString());
            // Refused means no settlement screen was opened.
            assertTrue(find(PosTestSupport.start(), CashSettlementComponent.class).isEmpty());
        } finally {
            // Cleanup runs in this order: the parked head is removed, then the overlays are
            // closed, then the session fixture is left.
            SessionFixture.update("delete from hode where ordretypeid = 206 and workstationid = ?", SessionFixture.WORKSTATION);
            PosTestSupport.onEdt(OverlayController::closeAllOverlay);
            SessionFixture.leave();
        }
    }

    @Test
    void godkjennClosesTheSession() throws Exception {
        PosTestSupport.login();
        SessionFixture.enter();
        // The float is saved so the finally block can restore it, because settling changes it.
        int startFloat = POS.getCashAmountStartup();
        try {
            POS.setCashAmountStartup(500);
            int group = SessionFixture.group();
            int hodeid = SessionFixture.sale(group, 1, "125.00");
            SessionFixture.cashMovement("KASSE-INNSKUDD", "20");
            SessionFixture.cashMovement("KASSE-UTTAK", "-50");
            PosTestSupport.onEdt(() -> new CashSettlement().actionPerformed(null));
            CashSettlementComponent screen = find(PosTestSupport.start(), CashSettlementComponent.class).get(0);
            JTabbedPane tabs = find(screen, JTabbedPane.class).get(0);
            assertEquals("Kontant", tabs.getTitleAt(0));
            // Turnover in the drawer: the float, the sale and the pay-in, less the pay-out.
            assertEquals(0, new BigDecimal("595").compareTo((BigDecimal) fields(tabs, 0).get(1).getValue()));
            // Every medium counted as expected; the cash drawer keeps 400 and the rest goes to the bank.
            PosTestSupport.onEdt(() -> {
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    // Copying field 1 into field 2 on every tab counts each medium exactly as
                    // expected. Field 4 of the cash tab then gets the 400 to keep in the drawer.
                    fields(tabs, i).get(2).setValue(fields(tabs, i).get(1).getValue());
                }
                fields(tabs, 0).get(4).setValue(new BigDecimal("400"));
            });
            // Read after the edits, because this value is the basis for the pickup amount.
            BigDecimal expected = (BigDecimal) fields(tabs, 0).get(1).getValue();
            // A one-element array lets the closer thread hand back the progress dialog's text.
            String[] note = new String[1];
            List<String> seen = approve(screen, note);
            // With a database version above 8470 (system_versjon) the register leaves the
            // posting of the settlement to the ERP.
            assertTrue(note[0].contains("Kasseoppgjør må oppdateres til regnskap i Zirius"), note[0]);

            String session = value("select sessionid from hode where hodeid = ?", hodeid);
            // The new session id is the workstation followed by a dash.
            assertTrue(session.startsWith(SessionFixture.WORKSTATION + "-"), session);
            assertEquals(session, value("select sessionid from paymenttrans where hodeid = ?", hodeid));
            // The 400 kept becomes the next float, both in memory and in the property store under
            // "ZKASSE-" plus the workstation.
            assertEquals(400, POS.getCashAmountStartup());
            assertEquals(400, ConfigManager.getPropertyStore().getInt(false, false, "CashAmount", "ZKASSE-" + SessionFixture.WORKSTATION, -1));
            String zitas = Files.readString(PosTestSupport.home.resolve("Z/" + session + ".xml"));
            // The pickup amount is 595 - 400 = 195.
            assertTrue(zitas.contains("<PickupAmount>" + expected.subtract(new BigDecimal("400")) + "</PickupAmount>"), zitas);
            // The average sale leaves the pay-in and pay-out out.
            assertTrue(zitas.contains("SNITTSALG: 125.00"), zitas);
            assertTrue(Files.size(PosTestSupport.home.resolve("Z/" + session + ".pdf")) > 0);
            // The turnover by article group and the receipt list are kept with the settlement.
            assertEquals("2", value("select count(*) from rep_node where path in (?, ?)", "/ziriusRoot/kasse/oppgjoer/OmsetningVgr_" + session + ".jrpxml",
                    "/ziriusRoot/kasse/oppgjoer/Bongliste_" + session + ".jrpxml"));
            assertTrue(value("select content from rep_node where path = ?", "/JgroupPos/ZITAS/" + session + ".xml").contains("<SessionID>" + session));
            assertTrue(value("select n.content from ziriuslog l join rep_relation r on r.node_id = l.logid and r.reltype = 'POSLOG'"
                    + " join rep_node n on n.node_id = r.relid where l.code = '13009' and l.refid = ? order by l.logid desc limit 1", SessionFixture.WORKSTATION)
                    .contains("<artGroupID>" + group + "</artGroupID>"));
            // The last settlement time must be within the past minute.
            assertTrue(System.currentTimeMillis() - POS.getLastSettlementTime().getTime() < 60000);
            assertTrue(seen.stream().anyMatch(s -> s.startsWith("Z-Rapport sessionid :" + session)), seen.toString());
            // After settling, the seller is logged out and the login panel is shown.
            assertNull(UserModel.getSelger());
            assertFalse(find(PosTestSupport.start(), LoginPanel.class).isEmpty());
        } finally {
            POS.setCashAmountStartup(startFloat);
            SessionFixture.leave();
        }
    }

    @Test
    void terminalReconciliationGoesIntoTheSettlementNote() throws Exception {
        PosTestSupport.login();
        SessionFixture.enter();
        String type = POS.getCardTerminalType();
        String port = POS.getCardTerminalComPort();
        try {
            // A "POINT" terminal on the local address, with earlier reconciliation text already
            // present.
            POS.setCardTerminalType("POINT");
            POS.setCardTerminalComPort("127.0.0.1");
            POS.cardTerminalReconsilliationReciept = "FORRIGE AVSTEMMING";
            int hodeid = SessionFixture.sale(SessionFixture.group(), 20, "300.00");
            PosTestSupport.onEdt(() -> new CashSettlement().actionPerformed(null));
            CashSettlementComponent screen = find(PosTestSupport.start(), CashSettlementComponent.class).get(0);
            JTabbedPane tabs = find(screen, JTabbedPane.class).get(0);
            // The card tab shows the receipt so far and its counted amount is the expected one.
            Container card = (Container) tabs.getComponentAt(tabs.indexOfTab("Bankkort"));
            JTextArea shown = find(card, JTextArea.class).get(0);
            assertEquals("FORRIGE AVSTEMMING", shown.getText());
            assertTrue(shown.getParent() instanceof JViewport);
            // Without typing, the card tab's counted field already holds the expected 300.
            assertEquals(0, new BigDecimal("300").compareTo((BigDecimal) fields(tabs, tabs.indexOfTab("Bankkort")).get(2).getValue()));
            // Clicked through answering, so any dialog the reconciliation raises is dismissed. A
            // longer receipt afterwards shows text was added.
            PosTestSupport.answering(() -> button(screen, "AVSTEMM BANKTERMINAL(Verifone)").doClick());
            String receipt = POS.cardTerminalReconsilliationReciept;
            assertTrue(receipt.length() > "FORRIGE AVSTEMMING".length(), receipt);

            // Nothing typed: the cash drawer keeps its float, the card amount is taken as counted.
            approve(screen, new String[1]);
            String session = value("select sessionid from hode where hodeid = ?", hodeid);
            String zitas = Files.readString(PosTestSupport.home.resolve("Z/" + session + ".xml"));
            assertTrue(zitas.contains("<MediaNmbr>20</MediaNmbr>"), zitas);
            assertTrue(zitas.contains("<DeclaredAmount>300.00</DeclaredAmount>"), zitas);
            // "FORRIGE AVSTEMMING" is 18 characters, so this checks that the earlier text reached
            // the report.
            assertTrue(zitas.contains(receipt.substring(0, 18)), zitas);
            // Settling clears the stored reconciliation text.
            assertEquals("", POS.cardTerminalReconsilliationReciept);
        } finally {
            POS.setCardTerminalType(type);
            POS.setCardTerminalComPort(port);
            SessionFixture.leave();
        }
    }

    private static List<JFormattedTextField> fields(JTabbedPane tabs, int tab) {
        // Fields come back in component order. On these tabs index 1 is the expected amount, 2 the
        // counted amount and, on the cash tab, 4 the amount kept in the drawer.
        return find((Container) tabs.getComponentAt(tab), JFormattedTextField.class);
    }

    private static AbstractButton button(Container c, String text) {
        // Matches the whole text exactly. get() throws if there is no such button.
        return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    /**
     * Clicks Godkjenn, closing the Z report it shows and then its progress dialog, whose closing
     * text goes into note. Returns the dialogs seen besides.
     */
    private static List<String> approve(CashSettlementComponent screen, String[] note) throws Exception {
        // The closer starts polling before the click, because the progress dialog comes up while
        // answering is still busy with the Z report.
        Thread closer = closeProgressDialog(note);
        List<String> seen = PosTestSupport.answering(() -> button(screen, "Godkjenn").doClick(), "Lukk");
        // Waits at most 60 seconds, so a dialog that never closes cannot hang the test.
        closer.join(60000);
        return seen;
    }

    /** Waits for the settlement's progress dialog to end with its note and closes it. */
    private static Thread closeProgressDialog(String[] text) {
        Thread t = new Thread(() -> {
            // Polls every 200 ms until a closing text is captured.
            while (text[0] == null) {
                try {
                    Thread.sleep(200);
                    // invokeAndWait inspects the windows and clicks on the event thread.
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof ZProgressDialog d && d.isShowing()) {
                                find(d, AbstractButton.class).stream().filter(b -> "Lukk".equals(b.getText())).findFirst().ifPresent(b -> {
                                    // The text is taken before the click closes the dialog, and
                                    // once set it ends the loop.
                                    text[0] = PosTestSupport.texts(d);
                                    b.doClick();
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including an interrupt, ends the polling and leaves the note
                    // as it was.
                    return;
                }
            }
        });
        t.start();
        return t;
    }
}
