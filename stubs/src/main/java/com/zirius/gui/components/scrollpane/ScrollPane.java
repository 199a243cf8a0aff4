// Stands in for the ERP framework's scroll pane.
package com.zirius.gui.components.scrollpane;

import java.awt.Component;

import javax.swing.JScrollPane;

public class ScrollPane extends JScrollPane {

	public ScrollPane(Component view) {
		super(view);
		getVerticalScrollBar().setUnitIncrement(16);
		getHorizontalScrollBar().setUnitIncrement(16);
	}
}
