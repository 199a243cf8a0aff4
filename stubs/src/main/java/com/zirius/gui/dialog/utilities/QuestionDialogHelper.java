// Stands in for the ERP framework's question helper: a modal question box and its Ja/Nei answer.
package com.zirius.gui.dialog.utilities;

import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

public class QuestionDialogHelper {

	/** A question box without buttons; the caller adds them. */
	public static StandardDialog<Object> createQuestionDialogTemplate(Component owner, String title, String summary, String question) {
		return new MessageBox(owner, title, summary, UIManager.getIcon("OptionPane.questionIcon"), question, null, false);
	}

	/** True only when the user answers Ja; Nei, Escape or closing the box answer false. */
	public static boolean showQuestionMessageBox(String title, String question) {
		final StandardDialog<Object> dialog = createQuestionDialogTemplate(null, title, null, question);
		dialog.setExitValue(Boolean.FALSE);
		dialog.addAffirmativeButton(new AbstractAction("Ja", ZiriusIcons.getIcon("images/32/check.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.setExitValue(Boolean.TRUE);
				dialog.dispose();
			}
		});
		dialog.addCancelButton(new AbstractAction("Nei", ZiriusIcons.getIcon("images/32/error.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		return Boolean.TRUE.equals(dialog.showDialogInCenter());
	}
}
