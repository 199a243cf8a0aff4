// Stands in for the ERP framework's cancel action; the caller supplies actionPerformed.
package com.zirius.gui.actions;

import com.zirius.gui.icons.ZiriusIcons;

import javax.swing.AbstractAction;

public abstract class AbstractCancelAction extends AbstractAction {

	public AbstractCancelAction() {
		this("Avbryt");
	}

	public AbstractCancelAction(String name) {
		super(name, ZiriusIcons.getIcon("images/32/error.png"));
	}
}
