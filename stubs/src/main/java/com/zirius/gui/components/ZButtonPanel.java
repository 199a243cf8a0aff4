// Stands in for the ERP framework's button row: help buttons left; other, affirmative and cancel buttons right.
package com.zirius.gui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ZButtonPanel extends JPanel {

	private final JPanel help = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final JPanel main = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private int others;
	private int affirmatives;

	public ZButtonPanel() {
		super(new BorderLayout());
		help.setOpaque(false);
		main.setOpaque(false);
		add(help, BorderLayout.WEST);
		add(main, BorderLayout.EAST);
	}

	public <C extends Component> C addOtherComponent(C c) {
		main.add(c, others++);
		return c;
	}

	public <C extends Component> C addAffirmativeComponent(C c) {
		main.add(c, others + affirmatives++);
		return c;
	}

	public <C extends Component> C addCancelComponent(C c) {
		main.add(c);
		return c;
	}

	public <C extends Component> C addHelpComponent(C c) {
		help.add(c);
		return c;
	}

	public JButton addOtherButton(Action a) {
		return addOtherComponent(new JButton(a));
	}

	public JButton addAffirmativeButton(Action a) {
		return addAffirmativeComponent(new JButton(a));
	}

	public JButton addCancelButton(Action a) {
		return addCancelComponent(new JButton(a));
	}

	public JButton addHelpButton(Action a) {
		return addHelpComponent(new JButton(a));
	}
}
