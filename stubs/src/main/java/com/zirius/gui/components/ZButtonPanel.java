// Stands in for the ERP framework's button row: help, other, affirmative and cancel buttons, right-aligned,
// wrapping onto more rows where the width the row is given is too small for them.
package com.zirius.gui.components;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ZButtonPanel extends JPanel {

	private int helps;
	private int others;
	private int affirmatives;

	public ZButtonPanel() {
		super(new FlowLayout(FlowLayout.RIGHT));
	}

	/** As high as the rows FlowLayout wraps the buttons into at the width the container gives the row. */
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (getParent() == null || getParent().getWidth() == 0) {
			return size;
		}
		FlowLayout flow = (FlowLayout) getLayout();
		Insets outer = getParent().getInsets(), own = getInsets();
		int width = getParent().getWidth() - outer.left - outer.right - own.left - own.right - 2 * flow.getHgap();
		int x = 0, row = 0, height = own.top + own.bottom + 2 * flow.getVgap();
		for (Component c : getComponents()) {
			Dimension d = c.getPreferredSize();
			if (c.isVisible() && x > 0 && x + d.width > width) {
				height += row + flow.getVgap();
				x = row = 0;
			}
			if (c.isVisible()) {
				x += (x > 0 ? flow.getHgap() : 0) + d.width;
				row = Math.max(row, d.height);
			}
		}
		size.height = Math.max(size.height, height + row);
		return size;
	}

	public <C extends Component> C addOtherComponent(C c) {
		add(c, helps + others++);
		return c;
	}

	public <C extends Component> C addAffirmativeComponent(C c) {
		add(c, helps + others + affirmatives++);
		return c;
	}

	public <C extends Component> C addCancelComponent(C c) {
		add(c);
		return c;
	}

	public <C extends Component> C addHelpComponent(C c) {
		add(c, helps++);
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
