// Stands in for the ERP framework's SpringLayout helper: a compact grid, each column as wide as its
// widest cell and each row as high as its highest.
package com.zirius.gui.utilities;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

public class SpringUtilities {

	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout = (SpringLayout) parent.getLayout();
		int n = Math.min(rows * cols, parent.getComponentCount());
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int i = c; i < n; i += cols) {
				width = Spring.max(width, layout.getConstraints(parent.getComponent(i)).getWidth());
			}
			for (int i = c; i < n; i += cols) {
				SpringLayout.Constraints k = layout.getConstraints(parent.getComponent(i));
				k.setX(x);
				k.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int i = r * cols; i < Math.min(n, (r + 1) * cols); i++) {
				height = Spring.max(height, layout.getConstraints(parent.getComponent(i)).getHeight());
			}
			for (int i = r * cols; i < Math.min(n, (r + 1) * cols); i++) {
				SpringLayout.Constraints k = layout.getConstraints(parent.getComponent(i));
				k.setY(y);
				k.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		SpringLayout.Constraints p = layout.getConstraints(parent);
		p.setConstraint(SpringLayout.SOUTH, y);
		p.setConstraint(SpringLayout.EAST, x);
	}
}
