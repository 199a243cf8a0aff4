/*
 * Builds the advanced product search form as seven labelled rows. The rows for product number,
 * supplier, brand and the two search groups each hold two components side by side; the others hold
 * one.
 */
package com.brilevel.cashregister.product;

import com.brilevel.cashregister.core.ui.view.FormView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The advanced product search form. The fields are placeholders for the components of
 * ProductAdvancedSearchController with the same names.
 */
class ProductAdvancedSearchView extends FormView {

	/**
	 * The order of these fields does not matter; the row calls in the constructor alone decide
	 * where each slot appears.
	 */
	private JComponent vareid = new JLabel();
	private JComponent search = new JLabel();
	private JComponent searchString = new JLabel();
	private JComponent hyllenavn = new JLabel();
	private JComponent levid = new JLabel();
	private JComponent levNavn = new JLabel();
	private JComponent merkeid = new JLabel();
	private JComponent merkenavn = new JLabel();
	private JComponent sokegruppe1id = new JLabel();
	private JComponent sokegruppe1navn = new JLabel();
	private JComponent sokegruppe2id = new JLabel();
	private JComponent sokegruppe2navn = new JLabel();

	ProductAdvancedSearchView() {
		// The search component shares the product-number row rather than getting a row of its own.
		row("Varenr:", vareid, search);
		row("Varenavn:", searchString);
		row("Hyllenavn:", hyllenavn);
		row("Leverandør:", levid, levNavn);
		row("Merke:", merkeid, merkenavn);
		row("Søkegruppe 1:", sokegruppe1id, sokegruppe1navn);
		row("Søkegruppe 2:", sokegruppe2id, sokegruppe2navn);
	}
}
