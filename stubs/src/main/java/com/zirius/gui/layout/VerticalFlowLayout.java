// Stands in for the ERP framework's vertical flow layout: components at preferred size top-down,
// wrapping into a new column when the height runs out. align: TOP 0, CENTER 1, BOTTOM 2.
package com.zirius.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {

	private final int align;
	private final int hgap;
	private final int vgap;

	public VerticalFlowLayout(int align, int hgap, int vgap) {
		this.align = align;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		int width = 0;
		int height = vgap;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				width = Math.max(width, d.width);
				height += d.height + vgap;
			}
		}
		Insets in = parent.getInsets();
		return new Dimension(width + 2 * hgap + in.left + in.right, height + in.top + in.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int bottom = parent.getHeight() - in.bottom;
		int x = in.left + hgap;
		int columnWidth = 0;
		int first = 0;
		int y = in.top + vgap;
		Component[] cs = parent.getComponents();
		for (int i = 0; i <= cs.length; i++) {
			Dimension d = i < cs.length && cs[i].isVisible() ? cs[i].getPreferredSize() : null;
			if (i == cs.length || d != null && y + d.height > bottom && i > first) {
				// Shift the finished column by the free space for CENTER and BOTTOM.
				int shift = (bottom - y) * align / 2;
				for (int j = first; j < i; j++) {
					cs[j].setLocation(cs[j].getX(), cs[j].getY() + shift);
				}
				x += columnWidth + hgap;
				columnWidth = 0;
				first = i;
				y = in.top + vgap;
			}
			if (d != null) {
				cs[i].setBounds(x, y, d.width, d.height);
				y += d.height + vgap;
				columnWidth = Math.max(columnWidth, d.width);
			}
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}
}
