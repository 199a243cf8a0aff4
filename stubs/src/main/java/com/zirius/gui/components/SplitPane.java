// Stands in for the ERP framework's split pane: the first component added goes left, the next right.
package com.zirius.gui.components;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JSplitPane;

public class SplitPane extends JSplitPane {

	/** Starts empty (JSplitPane's no-argument constructor fills both sides with sample buttons). */
	public SplitPane() {
		super(HORIZONTAL_SPLIT);
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		// BorderLayout-style constraints from callers mean nothing here.
		boolean own = Arrays.asList(LEFT, RIGHT, TOP, BOTTOM, DIVIDER).contains(constraints);
		super.addImpl(comp, own ? constraints : null, index);
	}

	public void setInitalDividerLocations(int[] locations) {
		setDividerLocation(locations[0]);
	}
}
