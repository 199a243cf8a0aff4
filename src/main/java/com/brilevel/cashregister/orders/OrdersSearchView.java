/*
 * Rows run in call order, bong number first. Customer id and name share one row, as do the from
 * and to hours, and the search component spans the width below them.
 */
package com.brilevel.cashregister.orders;

import com.brilevel.cashregister.core.ui.view.FormView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The order search form. The fields are placeholders for the components of OrdersSearchController
 * with the same names.
 */
class OrdersSearchView extends FormView {

	private JComponent customerId = new JLabel();
	private JComponent customerName = new JLabel();
	private JComponent pointOfSale = new JLabel();
	private JComponent cashier = new JLabel();
	private JComponent date = new JLabel();
	private JComponent fromTime = new JLabel();
	private JComponent toTime = new JLabel();
	private JComponent ordreNr = new JLabel();
	private JComponent bongNr = new JLabel();
	private JComponent search = new JLabel();

	OrdersSearchView() {
		row("Bongnr:", bongNr);
		row("Ordrenr:", ordreNr);
		row("Kunde:", customerId, customerName);
		row("Kasse:", pointOfSale);
		row("Selger:", cashier);
		row("Dato:", date);
		row("Fra/til time:", fromTime, toTime);
		// Weight 0 keeps the search row at its preferred height when the form grows.
		wide(search, 0);
	}
}
