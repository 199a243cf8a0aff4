/*
 * Builds the vertical column of touch buttons beside the sales lines: a blank spacer, payment
 * buttons that appear only when their payment object allows selling, then buttons for general
 * payment, customer info, parking, listing parked orders, listing finished receipts and aborting.
 * Each button wraps an Action and is made by ButtonUtil.buildTouchLabel. After adding them, the
 * constructor walks the whole main overlay's component tree and passes every focusable JComponent
 * lacking the "ZKasseFocusable" client property to UiUtils.removeFocusableButAllowFocusFromMouse.
 * That walk covers only components present when the menu is constructed.
 */
package com.brilevel.cashregister.bong;

import com.jidesoft.swing.JideSwingUtilities;
import com.zirius.dataObjects.paymentObject;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.layout.VerticalLayout;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.bong.actions.AbortSaleAction;
import com.brilevel.cashregister.bong.actions.BongCreditSale;
import com.brilevel.cashregister.bong.actions.ParkSaleAction;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.orders.OrdersComponent;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.actions.PayCurrentBong;
import com.brilevel.cashregister.payment.actions.PayCurrentBongCardNoDialog;
import com.brilevel.cashregister.payment.actions.PayCurrentBongCardTerminalNoDialog;
import com.brilevel.cashregister.payment.actions.PayCurrentBongCash;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * <p>The buttons of the right menu (where the sales lines are shown),
 * such as cash, card, etc.</p>
 */
public class BongMenu extends ZPanel {

    /**
     * Shared size for the spacer and every button except Kunde, which uses
     * ButtonUtil.BUTTON_TOUCH_DIMENSION60X60.
     */
    Dimension paymentDimmension = new Dimension(60, 60);

    public BongMenu(Color buttonTextColor) {
        super(new VerticalLayout(0, 3, 1));
        setBackground(POS.getBackgroundMain());
        setOpaque(true);


        // An empty label of button size pushes the first button down by one slot.
        JLabel blankButton = new JLabel();
        blankButton.setPreferredSize(paymentDimmension);
        add(blankButton);

        // Payment objects are read once here, so a later change to selling rights does not add or
        // remove buttons; the cash button also needs POS.isNoCashdrawer() to be false.
        if (PaymentUtil.getPaymentObject(1).getSellingallowed() && !POS.isNoCashdrawer()) {
            add(ButtonUtil.buildTouchLabel(POS.getButtonColorGreen(), buttonTextColor, new PayCurrentBongCash("Kontant", ZiriusIcons.getIcon(POS.ICON_PATH + "new/money2.png")), null, paymentDimmension));
        }
        if (PaymentUtil.getPaymentObject(2).getSellingallowed()) {
            add(ButtonUtil.buildTouchLabel(Color.ORANGE, buttonTextColor, new PayCurrentBongCardNoDialog("Kun Kort", ZiriusIcons.getIcon(POS.ICON_PATH + "new/card_terminal2.png")), null, paymentDimmension));
        }
        if (PaymentUtil.getPaymentObject(20).getSellingallowed()) {
            add(ButtonUtil.buildTouchLabel(POS.getButtonColorBlue(), buttonTextColor, new PayCurrentBongCardTerminalNoDialog("Kort", ZiriusIcons.getIcon(POS.ICON_PATH + "new/card_terminal2.png")), null, paymentDimmension));
        }

        // The same credit payment object is both checked and handed to BongCreditSale.
        paymentObject credit = PaymentUtil.getPaymentObject(30);
        if (credit.getSellingallowed()) {
            add(ButtonUtil.buildTouchLabel(Color.PINK, buttonTextColor, new BongCreditSale(credit, "Kreditt", ZiriusIcons.getIcon(POS.ICON_PATH + "new/invoice_dollar.png")), null, paymentDimmension));
        }

        // Added whatever the payment settings are.
        add(ButtonUtil.buildTouchLabel(POS.getButtonColorGreen(), buttonTextColor, new PayCurrentBong("Betaling", ZiriusIcons.getIcon(POS.ICON_PATH + "new/cash_register.png")), null, paymentDimmension));
        
        AbstractAction kundeAction = new AbstractAction("Kunde", ZiriusIcons.getIcon(POS.ICON_PATH + "new/businesspeople.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                OverlayController.showCurrentHeadAndCustomerInfo();
            }
        };
        // Uses black text on yellow instead of buttonTextColor.
        add(ButtonUtil.buildTouchLabel(POS.getButtonColorYellow(), Color.BLACK, kundeAction, null, ButtonUtil.BUTTON_TOUCH_DIMENSION60X60));
        add(ButtonUtil.buildTouchLabel(POS.getButtonColorBlue(), buttonTextColor, new ParkSaleAction("Parker", ZiriusIcons.getIcon(POS.ICON_PATH + "new/media_pause.png")), null, paymentDimmension));
        
        AbstractAction showParkedAction = new AbstractAction("Vis parkerte", ZiriusIcons.getIcon(POS.ICON_PATH + "new/media_play.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // A new OrdersComponent is built on every click, so the list is fresh each time it
                // opens.
                OverlayController.getMainOverlay().showOverlay(new OrdersComponent(), "Ordre");
            }
        };
        add(ButtonUtil.buildTouchLabel(POS.getButtonColorBlue(), buttonTextColor, showParkedAction, null, paymentDimmension));

        AbstractAction showFinishedSalesAction = new AbstractAction("Bonger", ZiriusIcons.getIcon(POS.ICON_PATH + "new/printer.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Passes 901 to OrdersComponent, unlike the parked list, which uses the
                // no-argument constructor.
                OverlayController.getMainOverlay().showOverlay(new OrdersComponent(901), "Ordre");
            }
        };
        add(ButtonUtil.buildTouchLabel(POS.getButtonColorBlue(), buttonTextColor, showFinishedSalesAction, null, paymentDimmension));
        
        add(ButtonUtil.buildTouchLabel(Color.RED, buttonTextColor, new AbortSaleAction("Avbryt", ZiriusIcons.getIcon(POS.ICON_PATH + "new/close.png")), null, paymentDimmension));




        JideSwingUtilities.setRecursively(OverlayController.getMainOverlay(), new JideSwingUtilities.Handler() {

            @Override
            public boolean condition(Component cmpnt) {
                if (cmpnt instanceof JComponent) {
                    if (cmpnt.isFocusable()) {
                        // A component carrying the property is left unchanged and only its name is
                        // printed; components without it are selected for the action below.
                        Object clientProperty = ((JComponent) cmpnt).getClientProperty("ZKasseFocusable");
                        if (clientProperty == null) {
                            return true;
                        } else {
                            System.out.println(cmpnt.getName());
                        }
                    }
                }
                return false;
            }

            @Override
            public void postAction(Component cmpnt) {
            }

            @Override
            public void action(Component cmpnt) {
                UiUtils.removeFocusableButAllowFocusFromMouse(new JComponent[]{(JComponent) cmpnt});
            }
        });
    }
}
