/*
 * Helpers shared by the cash register tests. start builds the register's MainFrame once, in a new
 * temporary home directory, and every other helper relies on that frame and that home. Most
 * helpers hand Swing work to the event thread through onEdt and rethrow its failures on the test
 * thread. answering watches for dialogs opened meanwhile and answers them, waitFor and the finders
 * poll until a condition holds, and sql, receipt and printed work on the database and printer
 * output that the running register uses.
 */
package com.brilevel.cashregister;

import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.MainFrame;
import com.brilevel.cashregister.login.LoginUser;
import com.zirius.db.SqlUtil;
import com.zirius.db.jData;
import com.zirius.gui.dialog.ZProgressDialog;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the cash register once per test run the way MainFrame.main does, against the project's
 * MariaDB with the sample settings in a fresh home.dir, and answers the modal dialogs it opens.
 */
public final class PosTestSupport {

    /**
     * Like Runnable, but it may throw checked exceptions, so test lambdas can call throwing code
     * directly.
     */
    public interface Action {
        void run() throws Exception;
    }

    /**
     * Set once by start and kept for the whole run; printed reads the printer file from here.
     */
    public static Path home;
    private static MainFrame frame;

    /**
     * Synchronized together with the null check on frame, so a run builds at most one MainFrame
     * and later calls return the same one.
     */
    public static synchronized MainFrame start() throws Exception {
        if (frame == null) {
            home = Files.createTempDirectory("pos-home");
            Properties settings = new Properties();
            try (InputStream in = PosTestSupport.class.getResourceAsStream("/JgroupRetail.properties")) {
                settings.load(in);
            }
            settings.setProperty("dokumentPath", home + "/");
            // A till of its own per test run: runs sharing the database don't resume (and lock)
            // each other's open receipt.
            settings.setProperty("workstationID", String.valueOf(100 + ProcessHandle.current().pid() % 100));
            try (OutputStream out = Files.newOutputStream(home.resolve("JgroupRetail.properties"))) {
                settings.store(out, null);
            }
            // The source path is resolved against the working directory; from any other directory
            // the copy fails and start throws.
            Files.copy(Path.of("stubs/jpos.xml"), home.resolve("jpos.xml"));
            System.setProperty("home.dir", home.toString());
            System.setProperty("jposstub.dir", home.toString());
            onEdt(() -> frame = new MainFrame());
        }
        return frame;
    }

    /** Logs the seller test in from the login screen: password and Enter, as a cashier does. */
    public static void login() throws Exception {
        start();
        // No seller means the login screen is still up. A seller already logged in by an earlier
        // test is kept, so this is cheap to call at the start of every test.
        if (UserModel.getSelger() == null) {
            login(frame);
        }
    }

    /** Logs the seller test in from the login screen inside root. */
    public static void login(Container root) throws Exception {
        // Looked up on the calling thread. The first password field in layout order is taken, so
        // root must hold the login screen.
        JPasswordField password = find(root, JPasswordField.class).get(0);
        onEdt(() -> {
            // Other tests add sellers of their own; the list may not start with test.
            find(root, JComboBox.class).get(0).setSelectedItem(new LoginUser(null, POS.userName, null));
            password.setText(POS.userPassword);
            // postActionEvent fires the field's action listeners the way Enter does.
            password.postActionEvent();
        });
    }

    /** Logged in, with an empty receipt: the open one (e.g. left by another test) is deleted. */
    public static void freshReceipt() throws Exception {
        login();
        onEdt(BongModel::deleteSale);
    }

    /** The first column of the query's first row; its one parameter is the open receipt's hodeid. */
    public static String receipt(String sql) {
        // Callers pass SQL with exactly one ?, e.g. "select fakturabelop from hode where hodeid =
        // ?".
        return SqlUtil.getStringFromFirstColumn(sql, BongModel.getHode().getHodeid());
    }

    /** Runs the action on the event thread and waits for it. */
    public static void onEdt(Action action) throws Exception {
        // A Runnable cannot throw checked exceptions, so the action's exception is parked here and
        // rethrown unchanged on the calling thread once invokeAndWait returns.
        Exception[] failure = new Exception[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    action.run();
                } catch (Exception e) {
                    failure[0] = e;
                }
            });
        } catch (InvocationTargetException e) {
            // Only throwables that are not Exceptions reach here, such as a failed assertion
            // inside the action. They are rethrown as an AssertionError with the original as its
            // cause.
            throw new AssertionError(e.getCause());
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * Runs the action on the event thread; each dialog that opens meanwhile is answered with the
     * first of its buttons named in answers, or closed when it has none (progress dialogs, and
     * dialogs whose title is among the answers, close themselves). Returns the title and texts of
     * every such dialog.
     */
    public static List<String> answering(Action action, String... answers) throws Exception {
        return answering(action, dialog -> { }, answers);
    }

    /** As answering, but first hands each dialog to fill on the event thread (e.g. to type an amount). */
    public static List<String> answering(Action action, Consumer<Dialog> fill, String... answers) throws Exception {
        // Written on the event thread and read by the caller afterwards, hence a thread-safe list.
        List<String> seen = new CopyOnWriteArrayList<>();
        List<String> names = Arrays.asList(answers);
        AWTEventListener listener = event -> {
            // Only opening events count; progress dialogs are neither recorded nor answered.
            if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof Dialog dialog
                    && !(dialog instanceof ZProgressDialog)) {
                seen.add(dialog.getTitle() + " " + texts(dialog));
                // Queued rather than handled inside the listener, so the dialog finishes opening
                // first; a modal dialog's own event loop then runs this task.
                SwingUtilities.invokeLater(() -> {
                    fill.accept(dialog);
                    // A title among the answers marks a dialog that closes by itself, and a dialog
                    // already disposed needs nothing.
                    if (names.contains(dialog.getTitle()) || !dialog.isDisplayable()) {
                        return;
                    }
                    // Buttons are tried in layout order, so with several matches the first one on
                    // screen wins, not the first one in answers.
                    for (AbstractButton button : find(dialog, AbstractButton.class)) {
                        if (names.contains(button.getText())) {
                            button.doClick();
                            return;
                        }
                    }
                    // No matching button: disposing the dialog lets the action return.
                    dialog.dispose();
                });
            }
        };
        // Registered before the action runs and removed in finally, so only dialogs opened during
        // this call are handled, even when the action fails.
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
        try {
            onEdt(action);
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
        }
        return seen;
    }

    /** Waits up to 10 s for what the event thread (or a device) does later, e.g. keys typed by a Robot. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        // At most 100 polls of 100 ms, about 10 s. The empty onEdt after each sleep lets queued
        // event-thread work run before the next check.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            onEdt(() -> { });
        }
        // Checked once more because the loop ends after its last sleep without testing done again.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Presses the touch label (or button) showing text inside root as a finger does; call on the event thread. */
    public static void press(Container root, String text) {
        // The first match in layout order wins. A button is clicked; a label, which has no
        // doClick, gets press, release and click at (5, 5) with button 1.
        for (Component c : find(root, Component.class)) {
            if (c instanceof AbstractButton b && text.equals(b.getText())) {
                b.doClick();
                return;
            }
            if (c instanceof JLabel l && text.equals(l.getText())) {
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                }
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Runs an insert, update or delete with the values bound in order; returns the generated key or 0. */
    public static int sql(String sql, Object... values) throws Exception {
        // The connection holder and the statement are both closed on return. Values are bound
        // 1-based in order, and setObject leaves the SQL type to the driver.
        try (jData d = new jData(); PreparedStatement p = d.conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++) {
                p.setObject(i + 1, values[i]);
            }
            p.executeUpdate();
            ResultSet keys = p.getGeneratedKeys();
            // Returns the first generated key as an int, e.g. the new auto-increment id of an
            // insert. Updates and deletes generate none, hence 0.
            return keys.next() ? keys.getInt(1) : 0;
        }
    }

    /** Waits for the showing dialog with the title, e.g. one an action started with invokeLater opens. */
    public static Dialog dialog(String title) throws Exception {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Every poll scans all windows; when several showing dialogs share the title, the last
            // one found is returned.
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog d && d.isShowing() && title.equals(d.getTitle())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the showing button inside root whose text contains part. */
    public static AbstractButton button(Container root, String part) throws Exception {
        AbstractButton[] found = new AbstractButton[1];
        waitFor(() -> {
            for (AbstractButton b : find(root, AbstractButton.class)) {
                // Buttons without text are skipped; as in dialog, the last matching button in
                // layout order wins.
                if (b.isShowing() && b.getText() != null && b.getText().contains(part)) {
                    found[0] = b;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What the receipt printer stand-in has printed so far in this run. */
    public static String printed() throws Exception {
        // The file keeps everything printed in the run, so callers note printed().length() before
        // acting and look only at the substring after it.
        Path file = home.resolve("printer-SRP-330II.txt");
        // Raw bytes as the printer got them (the printer queue passes on windows-1252 text).
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
    }

    /**
     * Collects each label's non-null text and each text component's text, one per line in layout
     * order, so a test can look for a whole line such as "Kontant\n".
     */
    public static String texts(Container container) {
        StringBuilder text = new StringBuilder();
        for (Component c : find(container, Component.class)) {
            if (c instanceof JLabel label && label.getText() != null) {
                text.append(label.getText()).append('\n');
            } else if (c instanceof JTextComponent field) {
                text.append(field.getText()).append('\n');
            }
        }
        return text.toString();
    }

    /** Every component of the given type inside the container, in layout order. */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first: each matching child comes before its own descendants, and the container
        // itself is never included.
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container inner) {
                found.addAll(find(inner, type));
            }
        }
        return found;
    }
}
