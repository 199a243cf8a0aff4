/*
 * Builds a set of Swing icons, each loaded once when a POSIcons instance is created, from image
 * files under the application icon path. Most paths sit in the "new/" subfolder held by iconPath,
 * and one icon is read straight from POS.ICON_PATH. Field initializers run in declaration order,
 * so iconPath is ready before any icon field uses it.
 */
package com.brilevel.cashregister.core;

import com.zirius.gui.icons.ZiriusIcons;

import javax.swing.ImageIcon;

public class POSIcons {

    /**
     * Must stay above the icon fields, because instance initializers run top to bottom; declared
     * later, it would still be null when concatenated and every path would start with "null".
     */
    public final String iconPath = POS.ICON_PATH + "new/";

    public final ImageIcon iconUser = createImageIcon(iconPath + "nav_refresh.png", "");
    public final ImageIcon iconCustomer = createImageIcon(iconPath + "user.png", "");
    public final ImageIcon iconCashSettlement = createImageIcon(iconPath + "cash_register.png", "");
    public final ImageIcon iconMoneyGreen = createImageIcon(iconPath + "hand_money.png", "");
    public final ImageIcon iconSystem = createImageIcon(iconPath + "window_gear.png", "");
    public final ImageIcon iconReturn = createImageIcon(iconPath + "nav_left.png", "");
    public final ImageIcon iconExit = createImageIcon(iconPath + "close.png", "");
    public final ImageIcon iconExitRed = createImageIcon(iconPath + "close_red.png", "");
    public final ImageIcon iconCharts = createImageIcon(iconPath + "chart_line.png", "");
    /**
     * This field and several below point at the same image file, so they all show the same
     * picture.
     */
    public final ImageIcon iconEarth = createImageIcon(iconPath + "box_surprise.png", "");
    public final ImageIcon iconZoomin = createImageIcon(iconPath + "box_surprise.png", "");
    public final ImageIcon iconShop = createImageIcon(iconPath + "box_surprise.png", "");
    public final ImageIcon iconWindow = createImageIcon(iconPath + "box_surprise.png", "");
    public final ImageIcon iconUp = createImageIcon(iconPath + "nav_up.png", "");
    public final ImageIcon iconDown = createImageIcon(iconPath + "nav_down.png", "");
    public final ImageIcon iconRight = createImageIcon(iconPath + "nav_right.png", "");
    public final ImageIcon iconLeft = createImageIcon(iconPath + "nav_left.png", "");
    public final ImageIcon iconHelp = createImageIcon(iconPath + "box_surprise.png", "");
    public final ImageIcon iconPercent = createImageIcon(iconPath + "symbol_percent.png", "");
    public final ImageIcon iconPause = createImageIcon(iconPath + "media_pause.png", "");
    public final ImageIcon iconForward = createImageIcon(iconPath + "media_play.png", "");
    /**
     * Unlike the other fields, this path skips the "new/" subfolder and loads directly from
     * POS.ICON_PATH.
     */
    public final ImageIcon iconEniro = createImageIcon(POS.ICON_PATH + "logo-eniro.png", "");
    public final ImageIcon iconSearch = createImageIcon(iconPath + "magnifying_glass.png", "");
    public final ImageIcon iconPrint = createImageIcon(iconPath + "printer.png", "");
    public final ImageIcon iconMail = createImageIcon(iconPath + "mail.png", "");

    /**
     * Returns whatever the shared icon loader gives for the full path built by the caller.
     */
    public ImageIcon createImageIcon(String path, String description) {
        return ZiriusIcons.getIcon(path);
    }
}
