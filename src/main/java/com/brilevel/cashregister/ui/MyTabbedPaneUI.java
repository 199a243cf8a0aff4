/*
 * Metal tabbed-pane look and feel that puts custom icons on the tab scroll buttons. Each UI
 * instance loads four direction icons once. Swing obtains the UI through the static createUI, and
 * createScrollButton picks an icon from the direction it is given.
 */
package com.brilevel.cashregister.ui;

import com.zirius.gui.icons.ZiriusIcons;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class MyTabbedPaneUI extends MetalTabbedPaneUI {

    private Icon southIcon;
    private Icon northIcon;
    private Icon eastIcon;
    private Icon westIcon;

    public MyTabbedPaneUI() {
        southIcon = ZiriusIcons.getIcon("images/16/down.png");
        northIcon = ZiriusIcons.getIcon("images/16/up.png");
        eastIcon = ZiriusIcons.getIcon("images/16/media_step_forward.png");
        westIcon = ZiriusIcons.getIcon("images/16/media_step_back.png");
    }

    public static ComponentUI createUI(JComponent x) {


        // A new instance on every call, so each tabbed pane loads and holds its own four icons.
        return new MyTabbedPaneUI();

    }

    @Override
    protected JButton createScrollButton(int direction) {
        //SOUTH : 5
        //NORTH : 1
        //EAST : 3
        //WEST : 7
        System.out.println("XXXXXXXXXXXXXXXXXXXXXX direction" + direction);
        JButton scrollButton = super.createScrollButton(direction);
        scrollButton.setSize(new Dimension(32, 32));
        // The values match SwingConstants: NORTH 1, EAST 3, SOUTH 5, WEST 7. Any other value, EAST
        // included, falls through to the east icon.
        if (direction == 5) {
            scrollButton.setIcon(southIcon);
        } else if (direction == 1) {
            scrollButton.setIcon(northIcon);
        } else if (direction == 7) {
            scrollButton.setIcon(westIcon);
        } else {
            scrollButton.setIcon(eastIcon);
        }

        return scrollButton;


    }
}
