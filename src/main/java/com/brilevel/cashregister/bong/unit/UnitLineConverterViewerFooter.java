/*
 * Builds a one-row form whose empty label stands in for the basis-unit amount until the
 * controller's component of the same field name replaces it.
 */
package com.brilevel.cashregister.bong.unit;

import com.brilevel.cashregister.core.ui.view.FormView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Footer of the unit converter: the amount to sell in the basis unit.
 */
class UnitLineConverterViewerFooter extends FormView {

	private JComponent amountToSell = new JLabel();

	UnitLineConverterViewerFooter() {
		row("Antall i basisenhet:", amountToSell);
	}
}
