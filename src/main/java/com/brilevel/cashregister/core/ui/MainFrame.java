/*
 * Starts the register as a standalone window. It shows a splash screen, runs POSInit, registers
 * the frame as the main frame, builds the overlay-based main view, asks for login and finally
 * shows the window. A device setup error is reported and startup goes on; database, SQL and other
 * errors show a dialog and end the constructor early, so the frame is never displayed.
 * buildMainView is shared with NetbeansMain, which embeds the same view without a frame.
 */
package com.brilevel.cashregister.core.ui;

import com.zirius.core.SystemProperties;
import com.zirius.core.Workbench;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.BongMenu;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.CashRegisterOverlay;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.login.LoginBoxComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jpos.JposException;

public class MainFrame extends JFrame {

    /**
     * Creates the main window of the cash register
     */
    public MainFrame() {

        MainSplashScreen splash = new MainSplashScreen();
        splash.splashInit();
        splash.splashText("Starter ZiriusKasse....!");
        MainSplashScreen.splashProgress(10);

        try {
            // The specific catches must stay before the general Exception clause, since Java
            // rejects a catch of a subclass placed after its superclass.
            POSInit.init();
        } catch (JposException ex) {
            // This is the only branch without a return, so the register can still open when its
            // devices fail to set up.
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
            MessageBox.createErrorMessageBox("Feil ved oppkobling til POS utstyr til kasse!", "Sjekk  instillinger", ex).showDialog();

        } catch (ClassNotFoundException ex) {
            MessageBox.createErrorMessageBox("Feil ved oppkobling til database!", "Sjekk  instillinger", ex).showDialog();
            return;
        } catch (SQLException ex) {
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
            MessageBox.createErrorMessageBox("Feil i SQL spørring!", "Sjekk  instillinger", ex).showDialog();
            return;
        } catch (Exception ex) {
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
            MessageBox.createErrorMessageBox("Feil i tilkobling til database!", "Sjekk  instillinger", ex).showDialog();
            return;
        }

        MainSplashScreen.splashProgress(100);

        // Clicking the window's close button does nothing by itself; the frame stays open until
        // code disposes of it or exits.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        // Registered before the view is built and the login dialog opens, so any code that reaches
        // the main frame through these holders during those steps finds this frame.
        Workbench.setMainFrame(this);
        SystemProperties.setMainFrame(this);

        if (splash.getMySplash() != null) {
            try {
                // Errors while closing the splash are ignored so they cannot stop startup.
                splash.close();
            } catch (Exception e) {
            }
        }

        getContentPane().add(MainFrame.buildMainView());

        // Login has to come before the block below, which reads the seller.
        LoginBoxComponent.showLoginDialog(false, false, false);
        this.setTitle(POSInit.buildNr);
        this.setPreferredSize(new Dimension(1024, 720));
        this.setSize(new Dimension(1024, 720));
        try {

            // With no one logged in, getSelger returns null and getNavn throws; the catch prints a
            // message and recalcOrder is skipped.
            System.out.println("Logged in user: " + UserModel.getSelger().getNavn());
            BongModel.recalcOrder();
        } catch (Exception e) {
            System.out.println("Er ikke logget inn i kasse!");
        }

        // pack sizes the frame from the preferred size set above, 1024 by 720.
        pack();

        new BongMenu(POS.getButtonTextColor());

        setVisible(true);

    }

    /**
     *
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        new MainFrame();
    }

    public static JComponent buildMainView() {

        JPanel jPanel = new JPanel(new BorderLayout());
        // Wraps the panel in an overlay and registers it as the main overlay, which also moves the
        // focus listener onto it; callers get the overlay, not the bare panel.
        OverlayController.setMainOverlay(new CashRegisterOverlay(jPanel));

        return OverlayController.getMainOverlay();

    }

}
