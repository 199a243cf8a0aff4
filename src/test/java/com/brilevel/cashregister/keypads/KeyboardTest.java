/*
 * Drives the on-screen keyboards end to end against the running till: the system menu's
 * show-keyboard button, the keyboard toggle that opens it when a field is touched, the login
 * screen's keys and the price check number pad. Each test logs in through PosTestSupport, changes
 * Swing state only through onEdt, and polls with waitFor where focus or typed text arrives later.
 * The field focused by focusCommandField is kept so hide can clear it after every test. hide also
 * turns the toggle off and closes the keyboard and overlay, so no test leaves the keyboard open
 * for the next.
 */
package com.brilevel.cashregister.keypads;

import static com.brilevel.cashregister.PosTestSupport.button;
import static com.brilevel.cashregister.PosTestSupport.dialog;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static com.brilevel.cashregister.PosTestSupport.texts;
import static com.brilevel.cashregister.PosTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.login.LoginPanel;
import com.brilevel.cashregister.login.LoginUser;
import com.zirius.core.Workbench;

import java.awt.Dialog;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class KeyboardTest {

    /**
     * Set only by focusCommandField; it stays null in tests that never call it, which is why hide
     * checks it.
     */
    JTextField field;

    /** The receipt's command field, focused (without a window manager the frame must be brought to the front first). */
    void focusCommandField() throws Exception {
        PosTestSupport.login();
        field = POS.getComponentController().getBongCommandComponent().getBongCommandInput();
        // The overlay is closed first because the system menu may still cover the receipt, and the
        // text is cleared so the typed-text checks start from an empty field.
        onEdt(() -> {
            OverlayController.closeMainOverlay();
            field.setText("");
            Workbench.getMainFrame().toFront();
            field.requestFocus();
        });
        waitFor(field::isFocusOwner);
    }

    /**
     * Logs in, opens the system menu from the top menu's "Meny" button and returns the button with
     * the given text from the main overlay; the caller clicks it.
     */
    static AbstractButton systemMenuButton(String text) throws Exception {
        PosTestSupport.login();
        onEdt(() -> press(POS.getComponentController().getLoginInfoComponent(), "Meny"));
        return button(OverlayController.getMainOverlay(), text);
    }

    @AfterEach
    void hide() throws Exception {
        onEdt(() -> {
            POS.setUseOnscreenKeyboard(false);
            KeyBoard.hideKeyboard();
            OverlayController.closeMainOverlay();
            if (field != null) {
                field.setText("");
            }
        });
    }

    @Test
    void visTastaturShowsTheKeyboardBottomRightAndItTypesIntoTheFocusedField() throws Exception {
        AbstractButton show = systemMenuButton("Vis tastatur");
        onEdt(show::doClick);
        assertTrue(KeyBoard.isOpen());
        Dialog keyboard = dialog("KEYBOARD");
        // The dialog is placed after it opens, so the test waits for a positive Y before checking
        // X.
        waitFor(() -> keyboard.getY() > 0);
        // The right edge sits 2 pixels inside the screen: on a 1920-wide screen an 800-wide
        // keyboard must be at X 1118.
        assertEquals(keyboard.getGraphicsConfiguration().getBounds().width - keyboard.getWidth() - 2, keyboard.getX());
        focusCommandField();
        onEdt(() -> {
            press(keyboard, "A");
            press(keyboard, "7");
        });
        // The key labelled "A" types a lower-case letter, so the field must read "a7".
        waitFor(() -> "a7".equals(field.getText()));
    }

    @Test
    void keyboardToggleOpensTheKeyboardWhenAFieldIsTouched() throws Exception {
        AbstractButton toggle = systemMenuButton("Keyboard");
        onEdt(toggle::doClick);
        assertTrue(POS.isUseOnscreenKeyboard());
        // The button label shows the new setting after the click.
        assertEquals("<html>Keyboard<br>(true)</html>", toggle.getText());
        focusCommandField();
        // A synthetic single left click at (5, 5) inside the field stands in for a touch; the same
        // event is reused after the toggle is turned off.
        MouseEvent touch = new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1);
        onEdt(() -> field.dispatchEvent(touch));
        assertTrue(KeyBoard.isOpen());
        // The keyboard is hidden before the toggle is turned off so the second touch proves that a
        // touch alone no longer opens it.
        onEdt(() -> {
            KeyBoard.hideKeyboard();
            toggle.doClick();
            field.dispatchEvent(touch);
        });
        assertFalse(POS.isUseOnscreenKeyboard());
        assertFalse(KeyBoard.isOpen());
    }

    @Test
    void loginScreenKeyboardTypesThePasswordAndItsEnterLogsIn() throws Exception {
        PosTestSupport.login();
        // The top menu's button carrying the seller's name logs out and shows the login screen, as
        // the null seller confirms.
        onEdt(() -> press(POS.getComponentController().getLoginInfoComponent(), UserModel.getSelger().getNavn()));
        assertNull(UserModel.getSelger());
        LoginPanel panel = find(OverlayController.getMainOverlay(), LoginPanel.class).get(0);
        JPasswordField password = find(panel, JPasswordField.class).get(0);
        onEdt(() -> {
            // Selects the test seller through a LoginUser that carries only its user name.
            find(panel, JComboBox.class).get(0).setSelectedItem(new LoginUser(null, POS.userName, null));
            Workbench.getMainFrame().toFront();
            password.requestFocus();
        });
        waitFor(password::isFocusOwner);
        // The keys are labelled in upper case but type lower case, so waiting for the unchanged
        // password below holds only if POS.userPassword has no upper-case letters.
        for (char key : POS.userPassword.toUpperCase().toCharArray()) {
            onEdt(() -> press(panel, String.valueOf(key)));
        }
        waitFor(() -> POS.userPassword.equals(new String(password.getPassword())));
        onEdt(() -> press(panel, "ENTER"));
        // Login is done only when both the seller is set and the receipt screen shows again.
        waitFor(() -> UserModel.getSelger() != null && POS.getComponentController().getBongMainComponent().isShowing());
        assertEquals(POS.userName, UserModel.getSelger().getBrukernavn());
    }

    @Test
    void priceCheckNumberPadTypesTheProductNumberAndItsEnterLooksItUp() throws Exception {
        PosTestSupport.login();
        // A numeric id that the number pad can type; the leading 7 means it never starts with a
        // zero, even when the remainder is short, such as 42 giving "742".
        String vareid = "7" + System.currentTimeMillis() % 100000000;
        // A product costing 80 without VAT and 100 with 25% VAT, so the lookup has a known name to
        // show.
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris, salgsprisinkmva)"
                + " values (?, 'Prissjekkvare', 1, 'STK', 1, 25, 80, 100)", vareid);
        // Posted without waiting, so the test thread can go on to find and drive the dialog that
        // the button opens.
        SwingUtilities.invokeLater(() -> press(POS.getComponentController().getLoginInfoComponent(), "Prissjekk"));
        Dialog dialog = dialog("Prisundersøkelse vareid/EAN");
        try {
            JTextField number = find(dialog, JTextField.class).get(0);
            waitFor(number::isFocusOwner);
            for (char key : vareid.toCharArray()) {
                onEdt(() -> press(dialog, String.valueOf(key)));
            }
            waitFor(() -> vareid.equals(number.getText()));
            onEdt(() -> press(dialog, "ENTER"));
            waitFor(() -> texts(dialog).contains("Prissjekkvare"));
        } finally {
            onEdt(() -> press(dialog, "Lukk"));
        }
    }
}
