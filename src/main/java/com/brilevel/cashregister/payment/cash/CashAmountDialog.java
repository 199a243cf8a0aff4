/*
 * Collects the cash a customer hands over for an order, shows the change, and records the payment.
 * Three amount fields are bound to ValueHolders: the order amount and the change are read-only,
 * and only the cash field is editable. A listener on the cash holder recomputes the change
 * whenever the entered value changes. The OK action checks that the cash covers the order before
 * it closes the dialog, saves the order and records either a cash payment or, in return mode, a
 * credit-note payment.
 */
package com.brilevel.cashregister.payment.cash;

import com.jgoodies.binding.value.ValueHolder;
import com.zirius.dataObjects.paymentObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.gui.actions.AbstractOkAction;
import com.zirius.gui.components.zalert.SimpleAlert;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.keypads.StandardDialogWithVirtualKeyboard;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JDialog;
import javax.swing.JFormattedTextField;

/**
 * A dialog used to input the amount payed in cash. The amount to return is shown
 * scaled with 0 decimal places.
 */
public class CashAmountDialog extends StandardDialogWithVirtualKeyboard {

    /**
     * Change to give back, kept as cash minus order rounded to whole units; for order 187.40 and
     * cash 200 it holds 13, because 12.60 rounds HALF_UP.
     */
    private final ValueHolder returnAmount = new ValueHolder(BigDecimal.ZERO);
    /**
     * Amount entered by the cashier; both the listener below and the OK action read it.
     */
    private final ValueHolder cashAmount = new ValueHolder(BigDecimal.ZERO);
    private final BigDecimal orderAmount;
    Component component = this;
    private boolean dispose = true;

    public CashAmountDialog(final BigDecimal orderAmount, final JDialog parentDialog) {
        super("Fyll inn kontant beløp", "Trykk ok for å godkjenne betaling", ZiriusIcons.getIcon("images/32/money_envelope.png"), true);
        this.orderAmount = orderAmount;
        returnAmount.setValue(BigDecimal.ZERO);
        final CashAmountDialogLayout layout = new CashAmountDialogLayout();

        // The order amount gets its own holder and is neither editable nor focusable, so input can
        // only go to the cash field.
        JFormattedTextField createAmountField = createAmountField(new ValueHolder(orderAmount), false);
        createAmountField.setEditable(false);
        createAmountField.setFocusable(false);
        GroupUtil.replaceComponent(layout, "orderAmount", createAmountField);

        final JFormattedTextField cashAmountField = createAmountField(cashAmount, true);
        GroupUtil.replaceComponent(layout, "cashAmount", cashAmountField);
        POSGuiUtil.treatInputField(cashAmountField, this, false);

        JFormattedTextField totalAmountField = createAmountField(returnAmount, true);
        totalAmountField.setEditable(false);
        totalAmountField.setFocusable(false);
        GroupUtil.replaceComponent(layout, "returnAmount", totalAmountField);


        //When cash is changed, update total as well
        cashAmount.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                BigDecimal newValue = (BigDecimal) evt.getNewValue();
                BigDecimal oldValue = (BigDecimal) evt.getOldValue();
                // compareTo ignores scale, so changing 200 to 200.00 leaves the change untouched.
                if (newValue.compareTo(oldValue) == 0) {
                    //Do not update if no change in value
                    return;
                }
                // A negative entry keeps the previous change value instead of showing a negative
                // result.
                if (newValue.compareTo(BigDecimal.ZERO) >= 0) {
                    //Ingoing value is not negative, update fields
                    returnAmount.setValue(newValue.subtract(orderAmount).setScale(0, RoundingMode.HALF_UP));
                }
            }
        });
        CustomComponentFactory.createBigDecimalField(cashAmount);
        addDefaultAbortButton();

        setView(layout);


        addAffirmativeButton(
                new AbstractOkAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cash at least equal to the unrounded order amount is accepted; anything less
                // shows an alert and leaves the dialog open for correction.
                BigDecimal payAmount = (BigDecimal) cashAmount.getValue();

                //Pay the customer

                if (payAmount.compareTo(orderAmount) >= 0) {
                    //Close dialog
                    dispose();
                    // The dialog is disposed before the order is saved and the payment recorded,
                    // so those steps run after it has closed.
                    DisplayUtil.subTotal("Betales kontant NOK");
                    BongModel.saveCurrentOrder();
                    paymentObject tilgodeObj = PaymentUtil.getPaymentObject(50);
                    // Order amount rounded to whole units HALF_UP, e.g. 187.40 becomes 187 and
                    // 187.50 becomes 188.
                    BigDecimal orderAmountHoleNOK = orderAmount.setScale(0, RoundingMode.HALF_UP);
                    // The credit-note path needs return mode, selling allowed on the payment
                    // object fetched above, and cash strictly above the rounded order; with order
                    // 187.40 and cash 200 in return mode it applies, otherwise the full cash
                    // amount goes to paymentCash.
                    if (POS.isBongReturnMode() && tilgodeObj.getSellingallowed() && (payAmount.compareTo(orderAmountHoleNOK)) > 0) {
                        DisplayUtil.subTotal("Retur med tilgodelapp");
                        BigDecimal fakturaBelop = payAmount;
                        // The payment is created for the whole amount handed over, not the order
                        // amount.
                        PaymentUtil.createNewPayment(1, 1, fakturaBelop, "", "");
                        PaymentUtil.paymentWithCreditNote("Returmodus med tilgodelapp.");
                    } else {
                        PaymentUtil.paymentCash(payAmount, null);
                    }
                } else {
                    SimpleAlert.showAlert("Kunden må betale det fulle beløpet", cashAmountField);
                    UiUtils.startFocusIllustrationAnimation(cashAmountField, null, true, false);
                }


            }
        });
    }

    /**
     * Builds a BigDecimal field bound to the given holder in 24-point Arial; callers that need
     * read-only fields also turn off focus themselves.
     */
    private JFormattedTextField createAmountField(ValueHolder totalAmount, boolean editable) {
        JFormattedTextField field = CustomComponentFactory.createBigDecimalField(totalAmount);
        field.setFont(new Font("Arial", Font.PLAIN, 24));
        field.setEditable(editable);
        return field;
    }
}
