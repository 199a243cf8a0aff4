// Stands in for the ERP framework's dashed border.
package com.zirius.gui.components.borders;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class StippledBorder extends AbstractBorder {

	private final Color color;
	private final int thickness;
	private final int dash;

	public StippledBorder(Color color, int thickness, int dash) {
		this.color = color;
		this.thickness = thickness;
		this.dash = dash;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[]{dash, dash}, 0f));
		g2.drawRect(x + thickness / 2, y + thickness / 2, width - thickness, height - thickness);
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(thickness, thickness, thickness, thickness);
		return insets;
	}
}
