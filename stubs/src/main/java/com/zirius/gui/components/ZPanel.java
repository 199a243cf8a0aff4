// Stands in for the ERP framework's plain panel (BorderLayout unless given another layout).
package com.zirius.gui.components;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class ZPanel extends JPanel {

	public ZPanel() {
		this(new BorderLayout());
	}

	public ZPanel(LayoutManager layout) {
		super(layout);
	}
}
