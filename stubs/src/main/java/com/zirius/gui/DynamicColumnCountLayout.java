// Stands in for the ERP framework's grid layout whose column count follows the width: cells at
// least cellWidth wide (stretched to fill the row) and cellHeight high.
package com.zirius.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JViewport;

public class DynamicColumnCountLayout implements LayoutManager {

	private final int cellWidth;
	private final int cellHeight;
	private final int hgap;
	private final int vgap;

	public DynamicColumnCountLayout(int cellWidth, int cellHeight, int hgap, int vgap) {
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	private int columns(int width) {
		return Math.max(1, (width + hgap) / (cellWidth + hgap));
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		// Inside a scroll pane the visible width decides the columns.
		Container outer = parent.getParent();
		int width = (outer instanceof JViewport ? outer.getWidth() : parent.getWidth()) - in.left - in.right;
		int cols = columns(width);
		int rows = (parent.getComponentCount() + cols - 1) / cols;
		return new Dimension(cols * (cellWidth + hgap) - hgap + in.left + in.right,
				Math.max(0, rows * (cellHeight + vgap) - vgap) + in.top + in.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int cols = columns(width);
		int w = (width - (cols - 1) * hgap) / cols;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			parent.getComponent(i).setBounds(in.left + i % cols * (w + hgap), in.top + i / cols * (cellHeight + vgap), w, cellHeight);
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}
}
