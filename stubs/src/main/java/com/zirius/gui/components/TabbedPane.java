// Stands in for the ERP framework's tabbed pane, on JIDE's tabbed pane.
package com.zirius.gui.components;

import com.jidesoft.swing.JideTabbedPane;

public class TabbedPane extends JideTabbedPane {

	public TabbedPane() {
	}

	public TabbedPane(String name) {
		setName(name);
	}

	public void enableOneNoteColors() {
		setTabColorProvider(ONENOTE_COLOR_PROVIDER);
	}
}
