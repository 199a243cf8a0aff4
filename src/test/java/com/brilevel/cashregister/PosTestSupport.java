package com.brilevel.cashregister;

import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.MainFrame;
import com.zirius.gui.dialog.ZProgressDialog;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the cash register once per test run the way MainFrame.main does, against the project's
 * MariaDB with the sample settings in a fresh home.dir, and answers the modal dialogs it opens.
 */
public final class PosTestSupport {

    public interface Action {
        void run() throws Exception;
    }

    public static Path home;
    private static MainFrame frame;

    public static synchronized MainFrame start() throws Exception {
        if (frame == null) {
            home = Files.createTempDirectory("pos-home");
            Properties settings = new Properties();
            try (InputStream in = PosTestSupport.class.getResourceAsStream("/JgroupRetail.properties")) {
                settings.load(in);
            }
            settings.setProperty("dokumentPath", home + "/");
            try (OutputStream out = Files.newOutputStream(home.resolve("JgroupRetail.properties"))) {
                settings.store(out, null);
            }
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
        if (UserModel.getSelger() == null) {
            JPasswordField password = find(frame, JPasswordField.class).get(0);
            onEdt(() -> {
                password.setText(POS.userPassword);
                password.postActionEvent();
            });
        }
    }

    /** Runs the action on the event thread and waits for it. */
    public static void onEdt(Action action) throws Exception {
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
            throw new AssertionError(e.getCause());
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * Runs the action on the event thread; each dialog that opens meanwhile is answered with the
     * first of its buttons named in answers, or closed when it has none (progress dialogs close
     * themselves). Returns the title and texts of every such dialog.
     */
    public static List<String> answering(Action action, String... answers) throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        List<String> names = Arrays.asList(answers);
        AWTEventListener listener = event -> {
            if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof Dialog dialog
                    && !(dialog instanceof ZProgressDialog)) {
                seen.add(dialog.getTitle() + " " + texts(dialog));
                SwingUtilities.invokeLater(() -> {
                    for (AbstractButton button : find(dialog, AbstractButton.class)) {
                        if (names.contains(button.getText())) {
                            button.doClick();
                            return;
                        }
                    }
                    dialog.dispose();
                });
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
        try {
            onEdt(action);
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
        }
        return seen;
    }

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
