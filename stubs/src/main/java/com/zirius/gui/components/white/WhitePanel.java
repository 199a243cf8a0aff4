// Stands in for the ERP framework's white-backed panel.
package com.zirius.gui.components.white;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class WhitePanel extends JPanel {

	public WhitePanel(LayoutManager layout) {
		super(layout);
		setBackground(Color.WHITE);
	}
}
