// Stands in for the ERP framework's standard dialog: a ZDialog that carries an exit value.
package com.zirius.gui.dialog;

import com.zirius.gui.icons.ZiriusIcons;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

public class StandardDialog<T> extends ZDialog {

	private T exitValue;

	public StandardDialog(Component owner, String title, String summary, Icon icon, boolean modal) {
		super(owner, title, summary, icon, modal);
	}

	public StandardDialog(String title, String summary, Icon icon, boolean modal) {
		this(null, title, summary, icon, modal);
	}

	public StandardDialog(String title, String summary, Icon icon) {
		this(title, summary, icon, true);
	}

	public StandardDialog() {
		this(null, null, null);
	}

	/** A dialog around the given view, with the given buttons or, when none, a close button. */
	public static StandardDialog<Object> createWrapperDialog(Component owner, String title, String summary, Icon icon,
			Action[] buttons, Component view, boolean modal) {
		StandardDialog<Object> dialog = new StandardDialog<>(owner, title, summary, icon, modal);
		dialog.setView(view);
		if (buttons == null) {
			dialog.addDefaultAbortButton("Lukk");
		} else {
			for (Action a : buttons) {
				dialog.addAffirmativeButton(a);
			}
		}
		return dialog;
	}

	public T getExitValue() {
		return exitValue;
	}

	public void setExitValue(T exitValue) {
		this.exitValue = exitValue;
	}

	public T showDialogInCenter() {
		open(true);
		return exitValue;
	}

	public T showDialogInCenterOfScreen() {
		open(false);
		return exitValue;
	}

	public AbstractButton addDefaultAbortButton() {
		return addDefaultAbortButton("Avbryt");
	}

	/** Closes the dialog and leaves the exit value as it is. */
	public AbstractButton addDefaultAbortButton(String text) {
		return addCancelButton(new AbstractAction(text, ZiriusIcons.getIcon("images/32/error.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}
}
