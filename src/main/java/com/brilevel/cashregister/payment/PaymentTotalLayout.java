/*
 * Three labelled amount rows come first, then the payment table and the numpad across the full
 * width. The table takes all extra height with weight 1, and the numpad keeps its own height with
 * weight 0.
 */
package com.brilevel.cashregister.payment;

import com.brilevel.cashregister.core.ui.view.FormView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The payment totals: amount to pay, paid and remaining, the list of payments and the numpad. The
 * fields are placeholders for the components of PaymentTotalComponent with the same names.
 */
class PaymentTotalLayout extends FormView
{
    /**
     * The spelling amountPayed must match the name on the component side.
     */
    private JComponent amountToPay = new JLabel();
    private JComponent amountPayed = new JLabel();
    private JComponent amountRemaining = new JLabel();
    private JComponent tableComponent = new JLabel();
    private JComponent numPad = new JLabel();

    PaymentTotalLayout()
    {
        row("Å betale:", amountToPay);
        row("Betalt:", amountPayed);
        row("Gjenstår:", amountRemaining);
        wide(tableComponent, 1);
        wide(numPad, 0);
    }
}
