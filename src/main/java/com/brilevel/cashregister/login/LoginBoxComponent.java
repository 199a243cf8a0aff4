/*
 * Holds a user name field and a password field bound to a presentation model over a new seller
 * object, and provides the static entry point that brings up the login screen. When a user switch
 * is asked for, showLoginDialog first closes all overlays and logs the current user out, then
 * replaces the main overlay's contents with a new LoginPanel. A refresh of the root UI is queued
 * on the Swing event thread afterwards.
 */
package com.brilevel.cashregister.login;

import com.jgoodies.binding.PresentationModel;
import com.zirius.dataObjects.selgerObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.gui.components.overlay.OverlayPanel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.NetbeansMain;
import com.brilevel.cashregister.core.ui.OverlayController;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class LoginBoxComponent extends JPanel {

    private PresentationModel prestantionModel = new PresentationModel(new selgerObject());
    /**
     * Bound through the "brukernavn" and "passord" model properties, so text typed into these
     * fields is written into the seller object.
     */
    private JTextField userName = CustomComponentFactory.createTextField(prestantionModel.getModel("brukernavn"));
    private JPasswordField userPassword = CustomComponentFactory.createPasswordField(prestantionModel.getModel("passord"), true,20);

    public JTextField getUserName() {
        return userName;
    }

    /**
     * Only reassigns the field; the new component is neither bound to the model nor added to this
     * panel.
     */
    public void setUserName(JTextField userName) {
        this.userName = userName;
    }

    public JPasswordField getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(JPasswordField userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * switchUser decides whether the current session is ended first; logoutAutomatic is handed on
     * to the LoginPanel.
     */
    public static void showLoginDialog(boolean allowAbort, final boolean switchUser, boolean logoutAutomatic) {
        boolean ny = true;
        if (switchUser) {
            // Overlays are closed before the logout, and both happen before the login panel is
            // built.
            OverlayController.closeAllOverlay();
            POS.logOutUser();
        }
        if (ny) {
            LoginPanel loginController = new LoginPanel(switchUser, logoutAutomatic);
            OverlayPanel mainOverlay = OverlayController.getMainOverlay();
            // After removeAll the login panel is the overlay's only child; repaint and revalidate
            // make the swap visible.
            mainOverlay.removeAll();
            mainOverlay.add(loginController);
            mainOverlay.repaint();
            mainOverlay.revalidate();
        } else {
            LoginController loginController = new LoginController(switchUser, logoutAutomatic);
            loginController.showDialogInCenter();
            if (!allowAbort) {
                LoginUtil.initPOSGUI();
            }
        }
        // Queued with invokeLater so the update runs on the event thread after the current work;
        // it is skipped while the root is null.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (NetbeansMain.netbeansRoot != null) {
                    NetbeansMain.netbeansRoot.updateUI();
                }
            }
        });
    }
}
