// Stands in for the ERP framework's single-task progress action.
package com.zirius.gui.components.progress;

import com.zirius.core.progress.ProgressRunnable;
import com.zirius.gui.dialog.ZProgressDialog;

import javax.swing.Icon;

public abstract class AbstractSimpleProgressAction extends AbstractProgressAction {

	public AbstractSimpleProgressAction(String name) {
		super(name);
	}

	public AbstractSimpleProgressAction(String name, Icon icon) {
		super(name, icon);
	}

	public abstract ProgressRunnable getProgressRunnable(ZProgressDialog zpd);

	@Override
	public Runnable[] getRunnables(ZProgressDialog zpd) {
		return new Runnable[]{getProgressRunnable(zpd)};
	}
}
