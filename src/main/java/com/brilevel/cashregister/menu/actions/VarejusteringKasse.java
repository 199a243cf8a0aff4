/*
 * Menu action that opens a formVarejustering form titled "Varer" in the given overlay panel. Only
 * sellers flagged as system users get the form; others get a no-access message.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.gui.components.overlay.OverlayPanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.varer.formVarejustering;
import com.brilevel.cashregister.core.model.UserModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class VarejusteringKasse extends AbstractAction {
	/**
	 * The overlay panel comes from the creator, and the form is shown there on each click.
	 */
	OverlayPanel parent;
	
	public VarejusteringKasse(OverlayPanel parent) {
		super("Varejustering", ZiriusIcons.getIcon("images/32/package.png"));
		this.parent = parent;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Access depends on the seller's systembruker flag, not on the kasseprofil "-1" check used
		// by the other admin actions.
		if (UserModel.getSelger().getSystembruker())
			parent.showOverlay(new formVarejustering(), "Varer");
		else
			MessageBox.showMessageBox("Ikke tillgang", "Må være systembruker i Zirius ERP");
	}
}
