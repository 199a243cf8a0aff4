// Stands in for the ERP framework's progress action: runs the given tasks under a progress dialog.
package com.zirius.gui.components.progress;

import com.zirius.gui.dialog.ZProgressDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class AbstractProgressAction extends AbstractAction {

	public AbstractProgressAction(String name) {
		super(name);
	}

	public AbstractProgressAction(String name, Icon icon) {
		super(name, icon);
	}

	public abstract Runnable[] getRunnables(ZProgressDialog zpd);

	/** Returns when the tasks have run and the progress dialog has closed. */
	@Override
	public void actionPerformed(ActionEvent e) {
		ZProgressDialog dialog = new ZProgressDialog((String) getValue(NAME));
		for (Runnable r : getRunnables(dialog)) {
			dialog.addTask(r);
		}
		dialog.showDialog();
	}
}
