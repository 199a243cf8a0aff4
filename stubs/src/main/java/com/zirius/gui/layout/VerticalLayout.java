// Stands in for the ERP framework's vertical layout: components stacked at their preferred heights.
// alignment: CENTER 0, RIGHT 1, LEFT 2, BOTH (full width) 3; anchor: CENTER 0, TOP 1, BOTTOM 2.
package com.zirius.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalLayout implements LayoutManager {

	private final int vgap;
	private final int alignment;
	private final int anchor;

	public VerticalLayout(int vgap, int alignment, int anchor) {
		this.vgap = vgap;
		this.alignment = alignment;
		this.anchor = anchor;
	}

	private Dimension size(Container parent, boolean preferred) {
		int width = 0;
		int height = -vgap;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				width = Math.max(width, d.width);
				height += d.height + vgap;
			}
		}
		Insets in = parent.getInsets();
		return new Dimension(width + in.left + in.right, Math.max(0, height) + in.top + in.bottom);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int free = parent.getHeight() - preferredLayoutSize(parent).height;
		int y = in.top + (anchor == 0 ? free / 2 : anchor == 2 ? free : 0);
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				int w = alignment == 3 ? width : Math.min(d.width, width);
				int x = in.left + (alignment == 1 ? width - w : alignment == 0 ? (width - w) / 2 : 0);
				c.setBounds(x, y, w, d.height);
				y += d.height + vgap;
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
