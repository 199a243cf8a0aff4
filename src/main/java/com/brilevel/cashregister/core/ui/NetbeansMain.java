/*
 * Boots the register for embedding in a host component instead of a standalone frame. netbeansBoot
 * returns the shared main view, or a scrollable error panel if initialisation fails.
 * afterFirstLogin is meant to run once a seller has logged in; it recalculates the order, builds
 * the order menu and focuses the command field.
 */
package com.brilevel.cashregister.core.ui;

import com.zirius.gui.components.ErrorPanel;
import com.brilevel.cashregister.bong.BongMenu;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JComponent;

public class NetbeansMain {

    /**
     * Set only on a successful boot; stays null when netbeansBoot returned the error panel.
     */
    public static JComponent netbeansRoot;

    
    public static JComponent netbeansBoot() {

        try {
            POSInit.init();
        } catch (Exception ex) {
            return new TouchScrollPanel(new ErrorPanel(ex, "Feil ved oppstart av kasse", ex.getMessage(), new Action[]{}), 10);
        }

        JComponent root = MainFrame.buildMainView();
        
        netbeansRoot = root;
        netbeansRoot.setPreferredSize(new Dimension(1024, 720));

        return root;
    }

    public static void afterFirstLogin() {

        BongModel.recalcOrder();

        new BongMenu(POS.getButtonTextColor());
        // Needs the command component registered in the component controller first, or this call
        // throws.
        POS.getComponentController().getBongCommandComponent().setBongCommandFocusAndClear();
        
    }
}
