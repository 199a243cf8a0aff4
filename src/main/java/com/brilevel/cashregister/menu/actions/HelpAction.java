/*
 * A Swing action labelled Hjelp with the help icon. Each activation builds a new HelpComponent and
 * passes it, with that title, to the overlay given at construction.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.gui.components.overlay.OverlayPanel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.help.HelpComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the user help in the given overlay panel.
 */
public class HelpAction extends AbstractAction {
	OverlayPanel parent;

	public HelpAction(OverlayPanel parent) {
		super("Hjelp", POS.getIcons().iconHelp);
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		parent.showOverlay(new HelpComponent(), "Hjelp");
	}
}
