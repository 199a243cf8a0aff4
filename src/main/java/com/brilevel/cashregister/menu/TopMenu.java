/*
 * Builds the top bar of the register window: a transparent left panel holding a JavaFX statistics
 * panel and a right panel of touch buttons. The constructor only lays out the two empty panels,
 * and nothing appears until refresh() runs with a value present in UserModel.getSelger(). Each
 * refresh rebuilds every button and its action from current POS settings, then swaps them into the
 * panels. Button clicks open overlays through OverlayController, open dialogs, or shut the
 * application down.
 */
package com.brilevel.cashregister.menu;

import com.zirius.core.framework.FrameworkFeatureManager;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.UiUtils;
import com.zirius.olfi.modules.user.userimage.UserImageUtil;
import com.zirius.olfi.modules.user.userimage.image.resizing.ImageScaler;
import com.brilevel.cashregister.core.CashRegisterOverlay;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSShutdown;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.journal.JournalComponent;
import com.brilevel.cashregister.login.LoginBoxComponent;
import com.brilevel.cashregister.orders.OrdersComponent;
import com.brilevel.cashregister.product.ProductPriceCheck;
import com.brilevel.cashregister.report.budget.BudgetUtil;
import com.brilevel.cashregister.service.ServiceComponent;
import com.brilevel.cashregister.service.ServiceUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class TopMenu extends JPanel {

    /**
     * Despite its name, this panel also uses a right-aligned FlowLayout with zero gaps, so the
     * buttons sit edge to edge.
     */
    private final JPanel                 leftButtonPanel           = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    private final JPanel                 rightButtonPanel          = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    /**
     * The button fields stay null until the first refresh that finds a value in
     * UserModel.getSelger(), and each later refresh replaces them.
     */
    private        JComponent buttonJournal;
    private        JComponent buttonMenu;
    private        JComponent buttonOrders;
    private        JComponent buttonPriceCheck;
    private        JComponent buttonService;
    /**
     * Created eagerly so the layout code in refresh() always has a component to test and add, even
     * before the JavaFX task has run.
     */
    private        JFXPanel   buttonStat                = new JFXPanel();
    private        JComponent buttonExit;
    private        JComponent userImage;

    /**
     * Only the background and the two empty panels are set up here; the buttons come from
     * refresh().
     */
    public TopMenu() {
        super(new BorderLayout());

        this.setOpaque(true);
        this.setBackground(POS.getBackgroundMain());

        // Build menu
        leftButtonPanel.setOpaque(false);
        rightButtonPanel.setOpaque(false);

        add(leftButtonPanel, BorderLayout.WEST);
        add(rightButtonPanel, BorderLayout.EAST);


    }

    /**
     * Rebuilds all buttons on each call, so it can be called again after a user change or a
     * settings change. It returns with nothing changed when UserModel.getSelger() is null, and the
     * old buttons then stay on screen.
     */
    public void refresh() {
        if (UserModel.getSelger() == null) {
            return;
        }

        setOpaque(true);
        setBackground(POS.getBackgroundMain());

        leftButtonPanel.setOpaque(false);
        rightButtonPanel.setOpaque(false);

        // This bundled icon is the fallback and stays in use whenever the thumbnail step below
        // fails.
        ImageIcon scaledUserImage = ZiriusIcons.getIcon(POS.ICON_PATH + "new/user.png");

        try {

            Image userImageThumb = UserImageUtil.getUserImageThumbnail(UserModel.getSelger().getSelgerid());

            // If the thumbnail is not loaded yet, getWidth(null) returns -1, the BufferedImage
            // constructor then throws, and the catch keeps the default icon. A null thumbnail ends
            // the same way, through the exception on this line.
            int w = userImageThumb.getWidth(null);
            int h = userImageThumb.getHeight(null);

            // The thumbnail is copied into an ARGB BufferedImage so that ImageScaler gets a
            // buffered image, which it reduces to 32x32.
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = (Graphics2D) image.getGraphics();
            g2d.drawImage(userImageThumb, 0, 0, null);
            g2d.dispose();

            scaledUserImage = new ImageIcon(ImageScaler.getScaledInstance(image, 32, 32, true));

        }
        catch (Exception noImage) {
            // keep the default user icon
        }

        // The button label is the name from UserModel.getSelger() at refresh time, so a user
        // switch needs another refresh to update it.
        AbstractAction switchUserAction = new AbstractAction(UserModel.getSelger()
                                                                      .getNavn(), scaledUserImage) {
            @Override
            public void actionPerformed(ActionEvent e) {
                LoginBoxComponent.showLoginDialog(true, true, false);

            }
        };

        userImage = ButtonUtil.buildTouchLabel(Color.BLACK,
                                               Color.WHITE,
                                               switchUserAction,
                                               null,
                                               ButtonUtil.BUTTON_TOUCH_DIMENSION60X60);

        // The stat panel is only filled in when both the POS stat module and JavaFX are available.
        // Otherwise the empty JFXPanel from the field stays in the left panel.
        if (POS.isStatModule() && UiUtils.isJavaFxAvailable()) {
            // Runs later on the JavaFX application thread, so the field can still hold the earlier
            // panel when the Swing layout code below runs.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    buttonStat = BudgetUtil.getDailySmileyButton(buttonStat);
                }
            });
        }

        AbstractAction reportAction = new AbstractAction("Journal",
                                                         ZiriusIcons.getIcon(POS.ICON_PATH +
                                                                                "new/chart_line.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The title is built on each click, so it shows the last settlement time at the
                // moment the journal is opened, not at refresh time.
                String title = "Elektronisk journal.Sist kjørt dagoppgjør for kasseid " +
                        POS.getWorkstationID() +
                        " er " +
                        POS.getLastSettlementTime();
                OverlayController.getMainOverlay()
                        .showOverlay(new JournalComponent(), title);
            }
        };
        buttonJournal = ButtonUtil.buildTouchLabel(POS.getButtonColorGreen(),
                                                   Color.BLACK,
                                                   reportAction,
                                                   null,
                                                   ButtonUtil.BUTTON_TOUCH_DIMENSION60X60);

        // priscjekk
        AbstractAction priceCheckAction = new AbstractAction("Prissjekk",
                                                             ZiriusIcons.getIcon(POS.ICON_PATH +
                                                                                    "new/money2.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {


                new ProductPriceCheck();
            }
        };
        buttonPriceCheck = ButtonUtil.buildTouchLabel(POS.getButtonColorYellow(),
                                                      Color.BLACK,
                                                      priceCheckAction,
                                                      null,
                                                      ButtonUtil.BUTTON_TOUCH_DIMENSION60X60);


        AbstractAction serviceAction = new AbstractAction("Service",
                                                          ZiriusIcons.getIcon(POS.ICON_PATH +
                                                                                 "new/barcode.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {


                new ServiceComponent();
            }
        };
        buttonService = ButtonUtil.buildTouchLabel(POS.getButtonColorBlue(),
                                                   Color.BLACK,
                                                   serviceAction,
                                                   null,
                                                   ButtonUtil.BUTTON_TOUCH_DIMENSION60X60);


        // If the service check throws, the button is disabled instead of letting the exception
        // break the rest of the refresh.
        try {
            buttonService.setEnabled(ServiceUtil.isServiceEnabled());
        }
        catch (Exception e) {
            buttonService.setEnabled(false);
        }

        // meny
        AbstractAction menuAction = new AbstractAction("Meny",
                                                       ZiriusIcons.getIcon(POS.ICON_PATH +
                                                                              "new/window_gear.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {


                // A new overlay and system menu are made on each click. The menu gets the overlay,
                // and its content pane is set before showOverlay is called.
                CashRegisterOverlay overlayPanel = new CashRegisterOverlay();
                SystemMenu systemMenu = new SystemMenu(overlayPanel);
                overlayPanel.setContentPane(systemMenu);
                OverlayController.getMainOverlay()
                        .showOverlay(overlayPanel, "Meny");
            }
        };
        buttonMenu = ButtonUtil.buildTouchLabel(POS.getButtonColorBlue(),
                                                Color.BLACK,
                                                menuAction,
                                                null,
                                                ButtonUtil.BUTTON_TOUCH_DIMENSION60X60);

        // ordre
        AbstractAction orderAction = new AbstractAction("Ordre",
                                                        ZiriusIcons.getIcon(POS.ICON_PATH +
                                                                               "new/cash_register.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                OverlayController.getMainOverlay()
                        .showOverlay(new OrdersComponent(), "Ordre");
            }
        };
        buttonOrders = ButtonUtil.buildTouchLabel(POS.getButtonColorGreen(),
                                                  Color.BLACK,
                                                  orderAction,
                                                  null,
                                                  ButtonUtil.BUTTON_TOUCH_DIMENSION60X60);

        AbstractAction exitAction = new AbstractAction("Avslutt",
                                                       ZiriusIcons.getIcon(POS.ICON_PATH +
                                                                              "new/close.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Both branches end in exitSystem(). Only the branch taken when the console
                // feature is not supported calls POSShutdown.onShutdown() first.
                if (FrameworkFeatureManager.getFrameworkFeatures().isShowConsoleSupported()) {

                    System.out.println("Er i netbeansmodus og avslutter :" +
                                               FrameworkFeatureManager.getFrameworkFeatures().isExitSystemSupported());
                    FrameworkFeatureManager.getFrameworkFeatures().exitSystem();
                }
                else {
                    System.err.println("Kjører ikke i netbeansmodus manuell shutdown");
                    POSShutdown.onShutdown();
                    FrameworkFeatureManager.getFrameworkFeatures().exitSystem();
                }

            }
        };
        buttonExit = ButtonUtil.buildTouchLabel(Color.RED,
                                                Color.BLACK,
                                                exitAction,
                                                null,
                                                ButtonUtil.BUTTON_TOUCH_DIMENSION60X60);

        // Cleared first so that repeated refreshes replace the buttons instead of appending
        // duplicates.
        // The stat panel is left in place: taking a JavaFX panel out and back in races the JavaFX
        // thread, which may drop the panel's scene while it is being re-added.
        if (buttonStat.getParent() != leftButtonPanel) {
            leftButtonPanel.removeAll();
            leftButtonPanel.add(buttonStat);
        }
        // The right panel is always emptied and filled again in this fixed order, which is the
        // left-to-right order of the buttons on screen.
        rightButtonPanel.removeAll();

        rightButtonPanel.add(buttonPriceCheck);
        rightButtonPanel.add(buttonJournal);
        rightButtonPanel.add(buttonService);
        rightButtonPanel.add(buttonMenu);
        rightButtonPanel.add(buttonOrders);
        rightButtonPanel.add(buttonExit);
        rightButtonPanel.add(userImage);

        // Revalidate is needed after children are changed so that FlowLayout lays them out again,
        // and repaint clears pixels left by any removed buttons.
        leftButtonPanel.revalidate();
        leftButtonPanel.repaint();
        rightButtonPanel.revalidate();
        rightButtonPanel.repaint();
    }

    /**
     * refresh() resets the background to POS.getBackgroundMain(), so a color set here lasts only
     * until the next refresh with a user present.
     */
    public void setBackgroundColor(Color color) {
        this.setBackground(color);
    }
}
