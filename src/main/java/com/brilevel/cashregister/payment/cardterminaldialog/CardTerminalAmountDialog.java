/*
 * Shows the amount dialog opened before a card terminal payment: a read-only order amount, an
 * optional cash withdrawal and the total that will be sent to the terminal. Two ValueHolders back
 * the withdrawal and total fields. Their listeners route every edit through setReturnAmount, which
 * rounds the withdrawal to whole kroner and sets total to order amount plus withdrawal. Totals
 * below the order are refused unless part payment is allowed. The affirmative action closes this
 * dialog and hands total, order amount and withdrawal to CardTerminalHelper.initPayment.
 */
package com.brilevel.cashregister.payment.cardterminaldialog;

import com.jgoodies.binding.value.ValueHolder;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.gui.dialog.ZDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.keypads.IntegerStandardDialogWithVirtualKeyboard;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;

/**
 * Det skal være mulig å sette kontanter
 */
public class CardTerminalAmountDialog extends IntegerStandardDialogWithVirtualKeyboard {

    /**
     * Total sent to the terminal. The constructor sets it to the order amount, and both listeners
     * rewrite it afterwards.
     */
    private final ValueHolder totalAmount = new ValueHolder(BigDecimal.ZERO);
    /**
     * Cash withdrawal in whole kroner, zero until the user enters one. Apart from reverts in its
     * own listener, only setReturnAmount writes it, and always after rounding.
     */
    private final ValueHolder cashWithdarawelAmountHolder = new ValueHolder(BigDecimal.ZERO);
    /**
     * Fixed order amount that setReturnAmount adds the withdrawal to and that the terminal action
     * passes on unchanged.
     */
    private final BigDecimal orderAmount;
    Component component = this;

    private boolean dispose = true;

    public CardTerminalAmountDialog(final BigDecimal amount, final boolean partPayment, final JDialog parentDialog) {
        super(parentDialog,
                "Send beløp til betalingsterminal",
                "Dersom kunden skal ha ut kontat fyll inn her",
                ZiriusIcons.getIcon("images/32/money_envelope.png"),
                true, true);

        this.orderAmount = amount;

        totalAmount.setValue(amount);
        CardTerminalAmountDialogLayout layout = new CardTerminalAmountDialogLayout();

        //Add the orderAmount
        JFormattedTextField createAmountField = createAmountField(new ValueHolder(amount), false);
        createAmountField.setFocusable(false);
        GroupUtil.replaceComponent(layout, "orderAmount", createAmountField);

        // Add the withdrawel amount
        final JFormattedTextField cashWithdarawelAmountField = createAmountField(cashWithdarawelAmountHolder, true);
        // The withdrawal is editable only when payment object 20 allows overpayment and the order
        // amount is positive. For a zero or negative amount the field stays read-only and gets no
        // input treatment.
        cashWithdarawelAmountField.setEditable(PaymentUtil.getPaymentObject(20).getAllowoverpayment()
                && amount.compareTo(BigDecimal.ZERO) > 0);
        GroupUtil.replaceComponent(layout, "extraAmount", cashWithdarawelAmountField);
        if (cashWithdarawelAmountField.isEditable()) {
            POSGuiUtil.treatInputField(cashWithdarawelAmountField, CardTerminalAmountDialog.this, false);
        }


        // The total field uses the same editability rule as the withdrawal field.
        final JFormattedTextField totalAmountField = createAmountField(totalAmount, true);
        totalAmountField.setEditable(PaymentUtil.getPaymentObject(20).getAllowoverpayment()
                && amount.compareTo(BigDecimal.ZERO) > 0);
        GroupUtil.replaceComponent(layout, "totalAmount", totalAmountField);
        if (totalAmountField.isEditable()) {
            POSGuiUtil.treatInputField(totalAmountField, CardTerminalAmountDialog.this, false);
        }

        // Example of editing the total: order 200 and new total 250 give a difference of 50.
        // setReturnAmount stores 50 as the withdrawal and returns total 250. Without part payment,
        // a total below the order shows an error and restores the old value. The early return on
        // an unchanged value stops the writes made inside this listener from repeating.
        this.totalAmount.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                BigDecimal newV = (BigDecimal) evt.getNewValue();
                BigDecimal oldValue = (BigDecimal) evt.getOldValue();

                if (newV.compareTo(oldValue) == 0) {
                    return;
                }

                if (newV.compareTo(amount) < 0 && !partPayment) {
                    showDiscountError(parentDialog, partPayment);
                    CardTerminalAmountDialog.this.totalAmount.setValue(oldValue);
                } else {
                    CardTerminalAmountDialog.this.totalAmount.setValue(setReturnAmount(newV.subtract(amount)));
                }
            }
        });

        // Example of editing the withdrawal: 30 on an order of 200 makes setReturnAmount set the
        // total to 230. A negative value shows an error and is reverted without part payment; with
        // part payment it is left as entered.
        this.cashWithdarawelAmountHolder.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                BigDecimal n = (BigDecimal) evt.getNewValue();
                BigDecimal o = (BigDecimal) evt.getOldValue();

                if (n.compareTo(o) == 0) {
                    return;
                }

                if (n.compareTo(BigDecimal.ZERO) >= 0) {
                    setReturnAmount(n);
                } else if (!partPayment) {
                    showDiscountError(parentDialog, partPayment);
                    cashWithdarawelAmountHolder.setValue(o);

                }
            }
        });
        CustomComponentFactory.createBigDecimalField(cashWithdarawelAmountHolder);

        addDefaultAbortButton();
        // The buttons are added before setView. The affirmative button starts the terminal
        // payment.
        addAffirmativeButton(toTerminalAction(parentDialog, partPayment));
        setView(layout);
    }

    /**
     * When clicked, the action disposes this dialog first, then passes the current holder values
     * to CardTerminalHelper.initPayment, which opens its own dialogs for the configured terminal.
     */
    private AbstractAction toTerminalAction(final JDialog parentDialog, final boolean partPayment) {
        final AbstractAction toTerminalAction = new AbstractAction("Til terminal", ZiriusIcons.getIcon("images/16/pda2.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
                CardTerminalHelper.initPayment((BigDecimal) totalAmount.getValue(),
                        orderAmount,
                        (BigDecimal) cashWithdarawelAmountHolder.getValue(),
                        partPayment,
                        parentDialog);
            }
        };

        return toTerminalAction;
    }

    /**
     * Shared builder for the three amount fields: binds the field to the given holder, uses a 24
     * pt font and sets editability as asked. Callers may change editability afterwards.
     */
    private JFormattedTextField createAmountField(ValueHolder totalAmount, boolean editable) {
        JFormattedTextField field = CustomComponentFactory.createBigDecimalField(totalAmount);
        field.setFont(new Font("Arial", Font.PLAIN, 24));
        field.setEditable(editable);
        return field;
    }

    /**
     * Legger til kontantbeløpet
     *
     * @param amount
     */
    private BigDecimal setReturnAmount(final BigDecimal amount) {
        // Rounds half-up to whole kroner. 50.00 compares equal to 50 because compareTo ignores
        // scale, so it is stored at once. 50.4 rounds to 50 and opens an error box whose rounding
        // button stores 50. Either way the withdrawal becomes the rounded value and the total
        // becomes order amount plus it. The method returns whatever the total holds after this
        // step.
        final BigDecimal actualReturnAmount = amount.setScale(0, BigDecimal.ROUND_HALF_UP);
        if (amount.compareTo(actualReturnAmount) != 0) {
            final ZDialog d = MessageBox.createErrorMessageBox("Feil kontatbeløp", "Kontantbeløp må være i hele kroner");
            d.addOtherButton(new AbstractAction("Avrund beløp") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cashWithdarawelAmountHolder.setValue(actualReturnAmount);
                    totalAmount.setValue(orderAmount.add(actualReturnAmount));
                    d.dispose();
                }
            });
            d.showDialog();
        } else {
            cashWithdarawelAmountHolder.setValue(actualReturnAmount);
            totalAmount.setValue(orderAmount.add(actualReturnAmount));
        }
        return (BigDecimal) this.totalAmount.getValue();
    }

    private void showDiscountError(final JDialog parentDialog, final boolean partPayment) {
        // Error box for a too-low amount. Its cancel action disposes this amount dialog, so the
        // payment is not sent.
        ZDialog d = MessageBox.createErrorMessageBox("Ulovlig beløp", "For lavt beløp. Skal du betale med flere kort bruk BETAL knappen");
        d.addCancelButton(new AbstractAction("Avbryt betaling") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
                CardTerminalAmountDialog.this.dispose();
            }
        });
        d.showDialog();
    }
}
