// Stands in for the ERP framework's OK action; the caller supplies actionPerformed.
package com.zirius.gui.actions;

import com.zirius.gui.icons.ZiriusIcons;

import javax.swing.AbstractAction;

public abstract class AbstractOkAction extends AbstractAction {

	public AbstractOkAction() {
		this("OK");
	}

	public AbstractOkAction(String name) {
		super(name, ZiriusIcons.getIcon("images/32/check.png"));
	}
}
