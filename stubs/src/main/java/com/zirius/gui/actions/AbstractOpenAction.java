// Stands in for the ERP framework's open action; the caller supplies actionPerformed.
package com.zirius.gui.actions;

import com.zirius.gui.icons.ZiriusIcons;

import javax.swing.AbstractAction;

public abstract class AbstractOpenAction extends AbstractAction {

	public AbstractOpenAction(String name) {
		super(name, ZiriusIcons.getIcon("images/32/document_view.png"));
	}
}
