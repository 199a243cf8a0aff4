/*
 * Wraps a BorderLayout panel in TouchScrollPanel and puts the Rows form in it. The scroll pane,
 * its viewport, the panel and the form are all non-opaque, so the background behind the card shows
 * through.
 */
package com.brilevel.cashregister.customer.customerviewer;

import com.brilevel.cashregister.core.ui.view.FormView;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The customer card: id, name, terms and contact buttons above the notes and the address tabs,
 * scrolled by finger where the card is higher than the space it is given. The fields are
 * placeholders for the components of CustomerViewComponent with the same names.
 */
class CustomerView extends TouchScrollPanel {

	private JComponent customerId = new JLabel();
	private JComponent customerName = new JLabel();
	private JComponent paymentTerms = new JLabel();
	private JComponent phone = new JLabel();
	private JComponent email = new JLabel();
	private JComponent website = new JLabel();
	private JComponent eannr = new JLabel();
	private JComponent note = new JLabel();
	private JComponent addressArea = new JLabel();

	CustomerView() {
		super(new JPanel(new BorderLayout()), 20);
		setOpaque(false);
		setBorder(null);
		getViewport().setOpaque(false);
		// The view read back here is the panel passed to super, so the cast holds as long as that
		// constructor call is unchanged.
		JPanel card = (JPanel) getViewport().getView();
		card.setOpaque(false);
		card.add(new Rows());
	}

	/** The rows of the card. */
	private class Rows extends FormView {

		Rows() {
			setOpaque(false);
			row("Kundenr:", customerId);
			row("Navn:", customerName);
			row("Betalingsbetingelse:", paymentTerms);
			row("Telefon:", phone);
			row("E-post:", email);
			row("Nettside:", website);
			row("Referansenr:", eannr);
			// Note and address area each span both columns and split any extra height equally,
			// with weight 1 each.
			wide(note, 1);
			wide(addressArea, 1);
		}
	}
}
