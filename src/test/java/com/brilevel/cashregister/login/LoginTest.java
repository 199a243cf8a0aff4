/*
 * Covers start-up and login of the till: the applied settings and login screen contents, a bad
 * database URL, shutdown with nobody logged in, right and wrong passwords, picking a seller in the
 * preview, and handing the open receipt to another seller. A second seller is inserted once for
 * the class and deleted afterwards. Tests reach the login screen through switchUser, which logs
 * the test seller out, and they end logged in again, so each test can run after any other. Message
 * boxes are answered through answering, whose returned texts the tests check.
 */
package com.brilevel.cashregister.login;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static com.brilevel.cashregister.PosTestSupport.texts;
import static com.brilevel.cashregister.PosTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.core.listeners.ShutdownListenerHandler;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.MainFrame;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.zirius.core.Workbench;
import com.zirius.db.SqlUtil;

import java.awt.Window;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JWindow;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoginTest {

    /** A second seller of this run, password "japass"; its user name sorts after test. */
    static final String ID = "JA" + ProcessHandle.current().pid(), USER = "testja" + ProcessHandle.current().pid();

    /**
     * Starts the till once for the class and adds the second seller with a hashed password and a
     * validity window that covers any run date.
     */
    @BeforeAll
    static void seller() throws Exception {
        PosTestSupport.start();
        sql("insert into selger (selgerid, navn, brukernavn, passord, gyldigfra, gyldigtil) values (?, 'JA Selger', ?,"
                + " sha1('japass'), '2000-01-01', '2099-12-31')", ID, USER);
    }

    @AfterAll
    static void removeSeller() throws Exception {
        sql("delete from selger where selgerid = ?", ID);
    }

    /** The top menu's user button (it shows the seller's name) logs out and brings back the login screen. */
    static LoginPanel switchUser() throws Exception {
        PosTestSupport.login();
        onEdt(() -> press(POS.getComponentController().getLoginInfoComponent(), UserModel.getSelger().getNavn()));
        assertNull(UserModel.getSelger());
        return find(OverlayController.getMainOverlay(), LoginPanel.class).get(0);
    }

    /**
     * Selects a seller in the login panel's combo box through a LoginUser carrying only the user
     * name.
     */
    static void select(LoginPanel panel, String user) throws Exception {
        onEdt(() -> find(panel, JComboBox.class).get(0).setSelectedItem(new LoginUser(null, user, null)));
    }

    @Test
    void startAppliesTheSettingsAndTheLoginScreenShowsSellersCompanyAndTill() throws Exception {
        PosTestSupport.login();
        assertEquals(PosTestSupport.home + "/", POS.getDokumentPath());
        assertEquals(PosTestSupport.home + "/jpos.xml", System.getProperty("jpos.config.populatorFile"));
        assertNotNull(POS.getIcons());
        LoginPanel[] panel = new LoginPanel[1];
        // A separate panel is built so its texts can be read without disturbing the one on screen.
        onEdt(() -> panel[0] = new LoginPanel(false, false));
        String text = texts(panel[0]);
        assertTrue(text.contains(POSInit.firma.getNavn()) && text.contains("Kasseid: " + POS.getWorkstationID()), text);
        JComboBox<?> users = find(panel[0], JComboBox.class).get(0);
        List<String> names = new ArrayList<>();
        // Collects every user name in the combo box so both sellers can be checked regardless of
        // order.
        for (int i = 0; i < users.getItemCount(); i++) {
            names.add(((LoginUser) users.getItemAt(i)).getUserName());
        }
        assertTrue(names.containsAll(List.of(POS.userName, USER)), names.toString());
        // The preview grid holds the sellers who have worked at this till: test, whose receipt is open here.
        assertTrue(texts(find(panel[0], LoginPanelUserPreview.class).get(0)).contains(UserModel.getSelger().getNavn()));
    }

    @Test
    void wrongDatabaseSettingEndsInTheErrorBoxAndNoWindow() throws Exception {
        PosTestSupport.start();
        Properties settings = new Properties();
        try (InputStream in = Files.newInputStream(PosTestSupport.home.resolve("JgroupRetail.properties"))) {
            settings.load(in);
        }
        // Port 1 on the local host points the database URL at a port with no database, so the
        // first query fails.
        settings.setProperty("dbUrl", "jdbc:mariadb://127.0.0.1:1/zirius");
        Path bad = Files.createTempDirectory("pos-bad");
        try (OutputStream out = Files.newOutputStream(bad.resolve("JgroupRetail.properties"))) {
            settings.store(out, null);
        }
        // home.dir is pointed at the copied settings only while MainFrame is built and is restored
        // in finally, so the broken URL never reaches other tests.
        String home = System.getProperty("home.dir");
        System.setProperty("home.dir", bad.toString());
        MainFrame[] frame = new MainFrame[1];
        List<String> boxes;
        try {
            boxes = answering(() -> frame[0] = new MainFrame(), "OK");
        } finally {
            System.setProperty("home.dir", home);
        }
        // Exactly one error box, answered with OK; after it the frame is not displayable and no
        // splash window is left showing.
        assertEquals(1, boxes.size());
        assertTrue(boxes.get(0).startsWith("Feil i SQL spørring!"), boxes.toString());
        assertFalse(frame[0].isDisplayable());
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof JWindow && w.isShowing()), "splash");
    }

    /** AVSLUTT ends the program, whose shutdown hook runs the shutdown listeners: also before anyone has logged in. */
    @Test
    void shutdownBeforeAnyoneHasLoggedInIsLoggedAndRunsToItsEnd() throws Exception {
        switchUser();
        // Clears the workbench user so the shutdown runs as if nobody had logged in yet.
        Workbench.setUser(null);
        // The highest log id before the shutdown, or 0 on an empty log, so only the row written by
        // this shutdown is matched below.
        String since = SqlUtil.getStringFromFirstColumn("select ifnull(max(logid), 0) from ziriuslog");
        try {
            ShutdownListenerHandler.getInstance().fireShutdownEvent();
            assertTrue(texts(POS.getComponentController().getBongMainComponent()).contains("Kasse stengt\n"), "display step reached");
        } finally {
            // Logs back in whether or not the display check passes, leaving the till usable for
            // the next test.
            PosTestSupport.login();
        }
        // With nobody logged in the shutdown row is written with target id 0 and the start-up
        // wording.
        assertEquals("Kasseprogram avsluttet Avslutter kasse under oppstart. Ingen bruker logget inn.", SqlUtil.getStringFromFirstColumn(
                "select message from ziriuslog where code = '13002' and targetid = '0' and refid = ? and logid > ?", POS.getWorkstationID(), since));
    }

    @Test
    void rightPasswordBuildsTheMainScreen() throws Exception {
        PosTestSupport.login();
        assertEquals("test", UserModel.getSelger().getBrukernavn());
        String screen = texts(OverlayController.getMainOverlay());
        // The trailing newline means a label must end there, so a longer label that merely starts
        // with the same word does not count.
        for (String part : List.of("Prissjekk", "Journal", "Meny", "Ordre", "Avslutt", "Kontant", "Kort", "Parker")) {
            assertTrue(screen.contains(part + "\n"), part);
        }
        assertTrue(POS.getComponentController().getBongMainComponent().isShowing());
        assertTrue(POS.getComponentController().getSpeedMenu().isShowing());
    }

    @Test
    void wrongPasswordKeepsTheLoginScreenAndTheLoginButtonLetsTheRightOneIn() throws Exception {
        LoginPanel panel = switchUser();
        JPasswordField password = find(panel, JPasswordField.class).get(0);
        onEdt(() -> password.setText("feil"));
        // A wrong password shows one box, answered with OK, and keeps the panel showing with no
        // seller.
        List<String> boxes = answering(() -> press(panel, "LOGIN"), "OK");
        assertTrue(boxes.toString().contains("Feil brukernavn eller passord"), boxes.toString());
        assertNull(UserModel.getSelger());
        assertTrue(panel.isShowing());
        onEdt(() -> password.setText(POS.userPassword));
        // An empty list means the right password logs in without showing any box.
        assertEquals(List.of(), answering(() -> press(panel, "LOGIN")));
        assertEquals(POS.userName, UserModel.getSelger().getBrukernavn());
        assertFalse(panel.isShowing());
    }

    @Test
    void pickingASellerInThePreviewSelectsItAndQuickChangeLogsInWithoutPassword() throws Exception {
        LoginPanel panel = switchUser();
        String name = SqlUtil.getStringFromFirstColumn("select navn from selger where brukernavn = ?", POS.userName);
        LoginPanelUserPreview preview = find(panel, LoginPanelUserPreview.class).get(0);
        // The other seller is selected first so the preview's effect on the combo box is visible.
        select(panel, USER);
        // Without quick change, touching a seller in the preview only selects it; nobody is logged
        // in.
        onEdt(() -> press(preview, name));
        assertEquals(POS.userName, ((LoginUser) find(panel, JComboBox.class).get(0).getSelectedItem()).getUserName());
        assertNull(UserModel.getSelger());
        // With quick change on, the same touch logs in without a password; the flag is turned off
        // again in finally.
        POS.setUserChangeQuick(true);
        try {
            assertEquals(List.of(), answering(() -> press(preview, name)));
        } finally {
            POS.setUserChangeQuick(false);
        }
        assertEquals(POS.userName, UserModel.getSelger().getBrukernavn());
        assertFalse(panel.isShowing());
        assertTrue(POS.getComponentController().getBongMainComponent().isShowing());
    }

    @Test
    void switchingUserHandsTheOpenReceiptToTheNewSeller() throws Exception {
        LoginPanel panel = switchUser();
        int receipt = BongModel.getHode().getHodeid();
        JPasswordField password = find(panel, JPasswordField.class).get(0);
        select(panel, USER);
        onEdt(() -> {
            password.setText("japass");
            // Fires the field's action event, as pressing Enter in it would.
            password.postActionEvent();
        });
        try {
            assertEquals(ID, UserModel.getSelger().getSelgerid());
            // The receipt keeps its id and takes the new seller's id, and one 13003 log row for
            // that seller at this till records the change.
            assertEquals(receipt, BongModel.getHode().getHodeid());
            assertEquals(ID, BongModel.getHode().getSelgerid());
            waitFor(() -> texts(POS.getComponentController().getBongMainComponent()).contains("Betjenes av:JA Selger"));
            assertEquals("1", SqlUtil.getStringFromFirstColumn(
                    "select count(*) from ziriuslog where code = '13003' and targetid = ? and refid = ?", ID, POS.getWorkstationID()));
        } finally {
            // Logs the second seller out and the test seller back in for the next test.
            switchUser();
            PosTestSupport.login();
        }
    }
}
