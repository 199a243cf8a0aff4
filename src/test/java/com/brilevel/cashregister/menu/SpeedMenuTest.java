/*
 * Checks that a product reaches the receipt through every speed menu tab and through simple,
 * advanced and brand search. Before each test a fresh receipt is opened and a product is inserted
 * into a catalog, a type and a group that all share one generated id; after each test the overlays
 * are closed, a fresh receipt is opened and those rows and any campaign price are deleted. pick
 * finds the product's tile once it shows and taps it, and lines reads the open receipt's lines
 * back from the database as text for one exact comparison.
 */
package com.brilevel.cashregister.menu;

import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.receipt;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static com.brilevel.cashregister.PosTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.product.ProductAdvancedSearchController;
import com.brilevel.cashregister.product.ProductSearchUtil;
import com.brilevel.cashregister.productgroup.ProductGroupComponent;
import com.brilevel.cashregister.ui.listeners.LongPressMouseListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Products picked from the speed menu tabs and from product search. */
class SpeedMenuTest {

    /**
     * Unique per test instance, so product names and tile texts never match rows from another run.
     */
    private final String id = "JB-MNU-" + System.nanoTime();
    /** Id of the product's catalog, type and group. */
    private final int group = (int) (System.nanoTime() % 1_000_000) + 900_000_000;

    @BeforeEach
    void product() throws Exception {
        PosTestSupport.freshReceipt();
        sql("insert into varekatalog (varekatalogid, navn) values (?, ?)", group, "JB katalog " + id);
        sql("insert into varetype (varetypeid, navn) values (?, ?)", group, "JB type " + id);
        sql("insert into varegruppe (varegruppeid, navn) values (?, ?)", group, "JB gruppe " + id);
        sql("insert into varer (vareid, varenavn, varetypeid, varekatalogid, varegruppeid, enhetsalg, mvakodeid, mvaprosent, salgspris) values (?, ?, ?, ?, ?, 'STK', 1, 25, 80)",
                id, "JB meny " + id, group, group, group);
    }

    @AfterEach
    void leaveFreshReceiptAndMenu() throws Exception {
        onEdt(OverlayController::closeAllOverlay);
        PosTestSupport.freshReceipt();
        for (String table : new String[] {"varekatalog", "varetype", "varegruppe"}) {
            // Builds the id column from the table name, such as varekatalogid for varekatalog.
            sql("delete from " + table + " where " + table + "id = ?", group);
        }
        sql("delete from fastpris where vareid = ?", id);
    }

    /** Waits until the product's tile shows inside root and touches it. */
    private void pick(Container root) throws Exception {
        Component[] tile = new Component[1];
        // Retried until the tile has been laid out: the first ancestor of a showing label with the
        // id that has a width and a LongPressMouseListener is taken as the tile.
        waitFor(() -> {
            for (JLabel label : find(root, JLabel.class)) {
                if (!label.isShowing() || label.getText() == null || !label.getText().contains(id)) {
                    continue;
                }
                for (Component c = label; c != null; c = c.getParent()) {
                    if (c.getWidth() > 0 && Arrays.stream(c.getMouseListeners()).anyMatch(LongPressMouseListener.class::isInstance)) {
                        tile[0] = c;
                        return true;
                    }
                }
            }
            return false;
        });
        onEdt(() -> {
            // A press followed by a release is dispatched, with no click event.
            for (int event : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                tile[0].dispatchEvent(new MouseEvent(tile[0], event, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /**
     * Matches titles by substring; when several match, the last one stays selected.
     */
    private static void select(JTabbedPane tabs, String title) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTitleAt(i).contains(title)) {
                tabs.setSelectedIndex(i);
            }
        }
    }

    private String lines() {
        // One "name price" entry per line, with the unit price rounded and entries joined by ", ",
        // such as "JB meny X 80, JB meny X 80".
        return receipt("select group_concat(concat_ws(' ', varenavn, round(enhetspris)) separator ', ') from linje where hodeid = ?");
    }

    @Test
    void catalogTypeGroupAndCampaignTabsAddTheProduct() throws Exception {
        // today's campaign price; campaigns show while the company uses fixed prices
        sql("insert into fastpris (fastprisid, vareid, aktiv, fra_dato, til_dato, pris) values (?, ?, 1, now() - interval 1 day, now() + interval 1 day, 60)", group, id);
        SpeedMenu main = POS.getComponentController().getSpeedMenu();
        SpeedMenu[] menu = new SpeedMenu[1];
        // Both settings are changed before the new menu is built and are reset in finally, where
        // the controller's original speed menu is also put back.
        POS.setPLU_productGroups(true);
        sql("update firma set fastprisavtaler = 1");
        try {
            onEdt(() -> {
                menu[0] = new SpeedMenu();
                OverlayController.getRightOverlay().showOverlay(menu[0], "Meny");
            });
            // Each row names a top tab and the sub-tab to pick in it; the campaign tab has no
            // sub-tab, so its entry is null.
            for (String[] tab : new String[][] {{"KATALOGER", "JB KATALOG " + id}, {"VARETYPER", "JB TYPE " + id}, {"KAMPANJE", null}}) {
                onEdt(() -> {
                    select(menu[0], tab[0]);
                    if (tab[1] != null) {
                        select((JTabbedPane) menu[0].getSelectedComponent(), tab[1]);
                    }
                });
                pick(menu[0]);
            }
            onEdt(() -> {
                select(menu[0], "VAREGRUPPER");
                ProductGroupComponent groups = (ProductGroupComponent) menu[0].getSelectedComponent();
                // The group tab's tree is searched for the node whose user object equals the group
                // id and that node is selected.
                for (Object node : Collections.list(((DefaultMutableTreeNode) groups.jTree.getModel().getRoot()).children())) {
                    if (((DefaultMutableTreeNode) node).getUserObject().equals(group)) {
                        groups.jTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
                    }
                }
            });
            pick(menu[0]);
        } finally {
            sql("update firma set fastprisavtaler = 0");
            POS.setPLU_productGroups(false);
            POS.getComponentController().setSpeedMenu(main);
        }
        // Every pick, the campaign one included, must add a line at the campaign price of 60, so
        // four identical lines are expected.
        String line = "*JB meny " + id + " 60";
        assertEquals(String.join(", ", line, line, line, line), lines());
    }

    @Test
    void simpleAndAdvancedSearchAddTheProduct() throws Exception {
        onEdt(() -> ProductSearchUtil.simpleSearchNow("meny " + id, true));
        pick(OverlayController.getRightOverlay());
        onEdt(() -> ProductSearchUtil.advancedSearchNow("JB meny " + id, true));
        pick(OverlayController.getRightOverlay());

        // sql returns the generated key, which becomes the product's brand id.
        int merke = sql("insert into merke (navn) values (?)", "JB merke " + id);
        sql("update varer set merkeid = ? where vareid = ?", merke, id);
        onEdt(() -> {
            ProductAdvancedSearchController byBrand = new ProductAdvancedSearchController();
            // the fields for supplier and brand
            find(byBrand.getView(), JFormattedTextField.class).get(1).setValue(merke);
            OverlayController.getRightOverlay().showOverlay(byBrand.getView(), "Avansert s\u00f8k");
            byBrand.search();
        });
        pick(OverlayController.getRightOverlay());
        // No campaign price exists in this test, so all three searches add lines at the list price
        // of 80.
        String line = "JB meny " + id + " 80";
        assertEquals(String.join(", ", line, line, line), lines());
    }
}
