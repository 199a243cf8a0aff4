/*
 * Lays out the cash payment form as three labelled rows (amount due, cash given and change), with
 * a plain label standing in each value slot.
 */
package com.brilevel.cashregister.payment.cash;

import com.brilevel.cashregister.core.ui.view.FormView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The cash amount dialog: amount to pay, cash given and change. CashAmountDialog puts its fields in
 * place of these by name.
 */
class CashAmountDialogLayout extends FormView {

    private JComponent orderAmount = new JLabel();
    private JComponent cashAmount = new JLabel();
    private JComponent returnAmount = new JLabel();

    /**
     * The order of the row calls is the top-to-bottom order on screen.
     */
    CashAmountDialogLayout() {
        row("Å betale:", orderAmount);
        row("Kontant:", cashAmount);
        row("Tilbake:", returnAmount);
    }
}
