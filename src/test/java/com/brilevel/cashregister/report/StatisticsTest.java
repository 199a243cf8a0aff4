/*
 * Exercises the statistics features, which are JavaFX scenes embedded in Swing through JFXPanel.
 * Swing steps run through PosTestSupport.onEdt, while every read or change of a scene goes through
 * fx, which runs it on the JavaFX thread and waits up to 30 seconds. poll repeats fx until a
 * panel's scene has been filled, and nodes walks a scene graph to find controls by type. Each test
 * switches the stat module back off and removes any budget values it stored in a finally block, so
 * later tests start from the same configuration.
 */
package com.brilevel.cashregister.report;

import static com.brilevel.cashregister.PosTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.cashsettlement.SessionFixture;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.login.LoginBoxComponent;
import com.brilevel.cashregister.login.LoginUser;
import com.brilevel.cashregister.report.budget.BudgetDailyAdminComponent;
import com.brilevel.cashregister.report.budget.BudgetDailyModel;
import com.brilevel.cashregister.report.budget.BudgetUtil;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;
import com.zirius.core.config.ConfigManager;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;

import net.sf.jasperreports.swing.JRViewer;

import org.junit.jupiter.api.Test;

class StatisticsTest {

    @Test
    void smileyOpensTopProductsAndTheBudgetPanel() throws Exception {
        PosTestSupport.login();
        SessionFixture.enter();
        // Switched on before the sale and the refresh, so the login info is built with its
        // statistics panel.
        POS.setStatModule(true);
        try {
            // A sale of 640.00 gives the day a turnover for the budget panel to show.
            SessionFixture.sale(SessionFixture.group(), 1, "640.00");
            PosTestSupport.onEdt(() -> POS.getComponentController().getLoginInfoComponent().refresh());
            JFXPanel stat = find(POS.getComponentController().getLoginInfoComponent(), JFXPanel.class).get(0);
            // The scene is attached later, so poll waits for it; the first Button found in
            // pre-order is taken as the smiley.
            Button smiley = poll(() -> stat.getScene() == null ? null : (Button) nodes(stat.getScene().getRoot(), Button.class).get(0));
            // fire must run on the JavaFX thread; the Callable returns null only because fx needs
            // a value.
            fx(() -> {
                smiley.fire();
                return null;
            });
            // The report opens asynchronously, so poll repeats until a ReportComponent appears
            // under the start component.
            ReportComponent report = poll(() -> {
                List<ReportComponent> found = find(PosTestSupport.start(), ReportComponent.class);
                return found.isEmpty() ? null : found.get(0);
            });
            JRViewer top30 = find(report, JRViewer.class).get(0);
            assertEquals("varerTop30Liste.jrpxml", top30.getName());
            assertTrue(PosTestSupport.texts(top30).contains("Page 1 of 1"));
            JFXPanel budget = find(report, JFXPanel.class).get(0);
            String figures = poll(() -> budget.getScene() == null ? null
                    : String.join("\n", nodes(budget.getScene().getRoot(), Text.class).stream().map(Text::getText).toList()));
            // The shown turnover must equal what BudgetUtil computes for the workstation, so the
            // panel and the utility agree.
            assertTrue(figures.contains("Omsetning: " + BudgetUtil.getSalesToDay(SessionFixture.WORKSTATION)), figures);
        } finally {
            POS.setStatModule(false);
            PosTestSupport.onEdt(OverlayController::closeAllOverlay);
            SessionFixture.leave();
        }
    }

    @Test
    void budgetAdminStoresABudgetForADay() throws Exception {
        PosTestSupport.start();
        // A one-element array lets the lambda run on the event thread hand back the component it
        // creates.
        BudgetDailyAdminComponent[] admin = new BudgetDailyAdminComponent[1];
        PosTestSupport.onEdt(() -> admin[0] = new BudgetDailyAdminComponent());
        JFXPanel panel = find(admin[0], JFXPanel.class).get(0);
        Parent root = poll(() -> panel.getScene() == null ? null : panel.getScene().getRoot());
        // The same day twice: one row, with the newer amount
        List<?> rows = fx(() -> {
            // The date is typed day first, 31122091, and stored under the year-first key 20911231
            // that the filter below looks for.
            for (String amount : new String[] {"4321", "5000"}) {
                List<TextField> fields = nodes(root, TextField.class);
                fields.get(0).setText("31122091");
                fields.get(1).setText(amount);
                nodes(root, Button.class).stream().filter(b -> "Legg til".equals(b.getText())).findFirst().get().fire();
            }
            // Only rows whose date maps to that key are kept, so budgets stored for other days
            // don't affect the count.
            return nodes(root, TableView.class).get(0).getItems().stream()
                    .filter(b -> "20911231".equals(BudgetUtil.toKey(((BudgetDailyModel) b).getDate()))).toList();
        });
        try {
            assertEquals(1, rows.size());
            // The property store must hold the later amount, 5000, under the day's key.
            assertEquals("5000", ConfigManager.getPropertyStore().getValue(false, false, "20911231", BudgetDailyModel.KEY_PROPERTY_STORE));
            // Its Delete button removes the row; the row left empty shows no button
            TableView<?> table = nodes(root, TableView.class).get(0);
            fx(() -> {
                // layout creates the cells for the current items; without it the cell search could
                // find no Delete button.
                table.layout();
                // Only cells of the stored row that show a Button are fired, which leaves the
                // other rows untouched.
                nodes(table, TableCell.class).stream().filter(c -> c.getTableRow().getItem() == rows.get(0) && c.getGraphic() instanceof Button)
                        .forEach(c -> ((Button) c.getGraphic()).fire());
                return null;
            });
            List<?> stale = fx(() -> {
                // A second layout brings the cells up to date after the deletion before they are
                // inspected.
                table.layout();
                // An empty cell that still holds a graphic would be a leftover Delete button.
                return nodes(table, TableCell.class).stream().filter(c -> c.isEmpty() && c.getGraphic() != null).toList();
            });
            assertTrue(!table.getItems().contains(rows.get(0)) && stale.isEmpty(), stale.toString());
        } finally {
            // Removes the day's value, so repeated runs never find an earlier budget already
            // stored.
            ConfigManager.getPropertyStore().removeValue(false, false, "20911231", BudgetDailyModel.KEY_PROPERTY_STORE);
        }
    }

    @Test
    void loginAsksForTodaysBudgetWhenThereIsNone() throws Exception {
        PosTestSupport.login();
        String today = BudgetUtil.toKey(new Date());
        // Removing today's value makes the login find no budget and ask for one.
        ConfigManager.getPropertyStore().removeValue(false, false, today, BudgetDailyModel.KEY_PROPERTY_STORE);
        POS.setStatModule(true);
        try {
            PosTestSupport.onEdt(() -> LoginBoxComponent.showLoginDialog(true, true, false));
            JPasswordField password = find(PosTestSupport.start(), JPasswordField.class).get(0);
            List<String> seen = PosTestSupport.answering(() -> {
                // Picks the user through a LoginUser built from the configured user name; the
                // password's action event then submits the login as Enter would.
                find(PosTestSupport.start(), JComboBox.class).get(0).setSelectedItem(new LoginUser(null, POS.userName, null));
                password.setText(POS.userPassword);
                password.postActionEvent();
            }, dialog -> ((CashRegisterInputDialog) dialog).getInputField().setText("1500"), "Legg til");
            // The first dialog seen must be the one asking for today's budget.
            assertTrue(seen.get(0).contains("Dagens budsjett"), seen.toString());
            assertEquals("1500", ConfigManager.getPropertyStore().getValue(false, false, today, BudgetDailyModel.KEY_PROPERTY_STORE));
            // The entered 1500 must reach both the property store and POS's current budget.
            assertEquals(1500, POS.getWorkstationCurrentBudget());
        } finally {
            POS.setStatModule(false);
            ConfigManager.getPropertyStore().removeValue(false, false, today, BudgetDailyModel.KEY_PROPERTY_STORE);
        }
    }

    /**
     * Pre-order walk that includes the node itself, so get(0) on the result is the first match
     * from the top of the graph.
     */
    private static <T> List<T> nodes(Node node, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(node)) {
            found.add(type.cast(node));
        }
        if (node instanceof Parent parent) {
            for (Node child : parent.getChildrenUnmodifiable()) {
                found.addAll(nodes(child, type));
            }
        }
        return found;
    }

    /**
     * Any Throwable from the task, assertion failures included, completes the future
     * exceptionally, so get rethrows it wrapped in an ExecutionException; after 30 seconds get
     * fails with a TimeoutException.
     */
    private static <T> T fx(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    /** Asks the JavaFX thread until the answer is there (JavaFX fills its panels later). */
    private static <T> T poll(Callable<T> task) throws Exception {
        // 150 tries with 100 ms sleeps give about 15 seconds, plus the time of each fx call,
        // before it fails.
        for (int i = 0; i < 150; i++) {
            T value = fx(task);
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
