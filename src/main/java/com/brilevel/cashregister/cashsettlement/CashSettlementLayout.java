/*
 * Stacks seven labelled amount rows in a fixed order, from start amount down to the change in cash
 * holding, then puts the reconciliation text below them.
 */
package com.brilevel.cashregister.cashsettlement;

import com.brilevel.cashregister.core.ui.view.FormView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The settlement of one payment medium. The fields are placeholders for the components of
 * CashSettlementController with the same names.
 */
class CashSettlementLayout extends FormView {

	private JComponent startAmount = new JLabel();
	private JComponent sales = new JLabel();
	private JComponent countedAmount = new JLabel();
	private JComponent calculatedDifference = new JLabel();
	private JComponent endAmount = new JLabel();
	private JComponent amountForBank = new JLabel();
	private JComponent calculatedDifferenceRemaining = new JLabel();
	private JComponent reconText = new JLabel();

	CashSettlementLayout() {
		row("Kassebeholdning start:", startAmount);
		row("Omsetning:", sales);
		row("Telt beløp:", countedAmount);
		row("Differanse:", calculatedDifference);
		row("Kassebeholdning slutt:", endAmount);
		row("Til bank:", amountForBank);
		row("Endring kassebeholdning:", calculatedDifferenceRemaining);
		// Spans both columns, and its weighty of 1 makes it the only part of the form that grows
		// when the panel is taller than it needs.
		wide(reconText, 1);
	}
}
