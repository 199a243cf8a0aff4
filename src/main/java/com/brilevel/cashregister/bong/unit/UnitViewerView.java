/*
 * Lays out a transparent two-row form, factor above count, so whatever is painted behind the unit
 * box shows through.
 */
package com.brilevel.cashregister.bong.unit;

import com.brilevel.cashregister.core.ui.view.FormView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * One unit box: the fixed factor and the count of the unit.
 */
class UnitViewerView extends FormView {

	private JComponent factor = new JLabel();
	private JComponent count = new JLabel();

	UnitViewerView() {
		setOpaque(false);
		row("Faktor:", factor);
		row("Antall:", count);
	}
}
