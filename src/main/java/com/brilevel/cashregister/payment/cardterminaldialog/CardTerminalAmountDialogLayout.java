/*
 * Three labelled rows in a fixed order. The dialog's fields must be named orderAmount, extraAmount
 * and totalAmount to take the places of these placeholders.
 */
package com.brilevel.cashregister.payment.cardterminaldialog;

import com.brilevel.cashregister.core.ui.view.FormView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The amount sent to the card terminal: amount to pay, cash withdrawal and total. The dialog puts
 * its fields in place of these by name.
 */
class CardTerminalAmountDialogLayout extends FormView {

    private JComponent orderAmount = new JLabel();
    private JComponent extraAmount = new JLabel();
    private JComponent totalAmount = new JLabel();

    CardTerminalAmountDialogLayout() {
        row("Å betale:", orderAmount);
        row("Kontantuttak:", extraAmount);
        row("Totalt på kort:", totalAmount);
    }
}
