/*
 * Exercises the top menu after a login: the system menu and its help page, the shutdown that the
 * quit button leads to, and the service button without a licence. Each test logs in first and
 * keeps the top menu in a field. Database checks go through count, which returns the first column
 * of a query as a string. Tests that open overlays close them in finally, and the shutdown test
 * opens a new order afterwards, so the till stays usable.
 */
package com.brilevel.cashregister.menu;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.texts;
import static com.brilevel.cashregister.PosTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.listeners.ShutdownListenerHandler;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.help.HelpComponent;
import com.brilevel.cashregister.service.ServiceComponent;
import com.brilevel.cashregister.service.ServiceUtil;
import com.zirius.db.SqlUtil;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TopMenuTest {

    TopMenu menu;

    @BeforeEach
    void login() throws Exception {
        PosTestSupport.login();
        menu = POS.getComponentController().getLoginInfoComponent();
    }

    /**
     * Returns the first column of the first row as a string; the lock check below expects null
     * when nothing holds the lock.
     */
    static String count(String sql, Object... params) {
        return SqlUtil.getStringFromFirstColumn(sql, params);
    }

    @Test
    void menuShowsTheSystemMenuWithItsThreeGroupsAndItsHelpShowsTheHelpPage() throws Exception {
        onEdt(() -> press(menu, "Meny"));
        try {
            SystemMenu systemMenu = find(OverlayController.getMainOverlay(), SystemMenu.class).get(0);
            // The system menu's groups are the components with a titled border, listed in the
            // order they are found.
            List<String> groups = find(systemMenu, JComponent.class).stream()
                    .filter(c -> c.getBorder() instanceof TitledBorder).map(c -> ((TitledBorder) c.getBorder()).getTitle()).toList();
            assertEquals(List.of("Kasseoppgjør", "Verktøy", "Diverse"), groups);
            onEdt(() -> press(systemMenu, "Hjelp"));
            JEditorPane page = find(find(OverlayController.getMainOverlay(), HelpComponent.class).get(0), JEditorPane.class).get(0);
            waitFor(() -> page.getText().contains("Hjelp til kassen"));
        } finally {
            onEdt(OverlayController::closeMainOverlay);
        }
    }

    @Test
    void avsluttLogsTheShutdownReleasesTheOrderAndTellsTheDisplay() throws Exception {
        String lock = BongModel.getHode().getLock_id();
        // "1" means this connection holds the open order's lock.
        assertEquals("1", count("select is_used_lock(?) = connection_id()", lock));
        String shutdowns = "select count(*) from ziriuslog where code = '13002' and refid = ? and targetid = ?";
        String id = UserModel.getSelger().getSelgerid();
        int before = Integer.parseInt(count(shutdowns, POS.getWorkstationID(), id));
        // Avslutt ends the program through the host, which runs the shutdown listeners as the JVM ends.
        ShutdownListenerHandler.getInstance().fireShutdownEvent();
        try {
            assertEquals(before + 1, Integer.parseInt(count(shutdowns, POS.getWorkstationID(), id)));
            // After the shutdown no connection holds the lock, so is_used_lock returns NULL.
            assertEquals(null, count("select is_used_lock(?)", lock));
            assertTrue(texts(POS.getComponentController().getBongMainComponent()).contains("Kasse stengt"));
        } finally {
            // The shutdown released the order, so a new one is opened for the next test.
            onEdt(BongModel::createNewOrder);
        }
    }

    @Test
    void serviceStaysDisabledWithoutTheLicenceAndItsScreenOpensBehindTheCheck() throws Exception {
        assertFalse(ServiceUtil.isServiceEnabled());
        // The label is found by its exact text and must be disabled while the licence check fails.
        JLabel service = find(menu, JLabel.class).stream().filter(l -> "Service".equals(l.getText())).findFirst().get();
        assertFalse(service.isEnabled());
        try {
            // Building the component directly shows a box, answered with the button "Åpne
            // servicemodul", after which the service screen shows in the main overlay.
            List<String> shown = answering(ServiceComponent::new, "Åpne servicemodul");
            assertTrue(shown.get(0).contains("Service funksjoner kasse"), shown.toString());
            assertTrue(texts(OverlayController.getMainOverlay()).contains("Service/Individ"));
        } finally {
            onEdt(OverlayController::closeMainOverlay);
        }
    }
}
