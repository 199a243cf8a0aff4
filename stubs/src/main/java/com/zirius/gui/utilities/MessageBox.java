// Stands in for the ERP framework's message box: a modal dialog with a message, optional details
// (shown, or behind a "Detaljer" button; HTML details rendered) and an OK button.
package com.zirius.gui.utilities;

import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.dialog.ZProgressDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.exception.ExceptionUtils;

public class MessageBox extends StandardDialog<Object> {

	public MessageBox() {
		this(null, null, null, null, null, null, false);
	}

	public MessageBox(Component parent, String title, String summary, Icon icon, String message, String details, boolean showDetails) {
		super(parent, title, summary, icon, true);
		JPanel view = new JPanel(new BorderLayout(10, 10));
		view.setBorder(new EmptyBorder(15, 15, 15, 15));
		view.add(new JLabel(html(message)), BorderLayout.NORTH);
		if (details != null && !details.isEmpty()) {
			final JScrollPane scroll = new JScrollPane(details.startsWith("<html>") ? new JLabel(details) : new JTextArea(details, 12, 60));
			scroll.setVisible(showDetails);
			view.add(scroll);
			if (!showDetails) {
				addHelpButton(new AbstractAction("Detaljer") {
					@Override
					public void actionPerformed(ActionEvent e) {
						scroll.setVisible(!scroll.isVisible());
						pack();
					}
				});
			}
		}
		setView(view);
	}

	private static String html(String s) {
		return "<html><body style='width:350px'>" + (s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\n", "<br>").replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;")) + "</body></html>";
	}

	private static MessageBox box(Component parent, String title, String message, String details, boolean showDetails, String icon) {
		final MessageBox box = new MessageBox(parent, title, null, UIManager.getIcon(icon), message, details, showDetails);
		box.addAffirmativeButton(new AbstractAction("OK") {
			@Override
			public void actionPerformed(ActionEvent e) {
				box.dispose();
			}
		});
		return box;
	}

	public static MessageBox createMessageBox(String title, String message) {
		return box(null, title, message, null, false, "OptionPane.informationIcon");
	}

	public static MessageBox createMessageBox(Component parent, String title, String message) {
		return box(parent, title, message, null, false, "OptionPane.informationIcon");
	}

	public static MessageBox createMessageBox(String title, String message, String details) {
		return box(null, title, message, details, true, "OptionPane.informationIcon");
	}

	public static MessageBox createDetailsMessageBox(String title, String message, String details) {
		return createMessageBox(title, message, details);
	}

	public static MessageBox createErrorMessageBox(String title, String message) {
		return createErrorMessageBox(null, title, message, (String) null, false);
	}

	public static MessageBox createErrorMessageBox(String title, String message, Throwable t) {
		return createErrorMessageBox(null, title, message, t, false);
	}

	public static MessageBox createErrorMessageBox(String title, String message, Throwable t, boolean showDetails) {
		return createErrorMessageBox(null, title, message, t, showDetails);
	}

	public static MessageBox createErrorMessageBox(Component parent, String title, String message, Throwable t) {
		return createErrorMessageBox(parent, title, message, t, false);
	}

	public static MessageBox createErrorMessageBox(Component parent, String title, String message, Throwable t, boolean showDetails) {
		return createErrorMessageBox(parent, title, message, t == null ? null : ExceptionUtils.getFullStackTrace(t), showDetails);
	}

	public static MessageBox createErrorMessageBox(Component parent, String title, String message, String details, boolean showDetails) {
		return box(parent, title, message, details, showDetails, "OptionPane.errorIcon");
	}

	public static void showMessageBox(String title, String message) {
		createMessageBox(title, message).showDialog();
	}

	public static ZProgressDialog createProgressBar(String message) {
		return new ZProgressDialog(message);
	}
}
