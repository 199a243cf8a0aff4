// Stands in for the ERP framework's error panel: title, message, the stack trace and the given actions.
package com.zirius.gui.components;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.apache.commons.lang.exception.ExceptionUtils;

public class ErrorPanel extends JPanel {

	public ErrorPanel(Throwable t, String title, String message, Action[] actions) {
		super(new BorderLayout());
		ZBanner banner = new ZBanner(title);
		banner.setSubtitle(message);
		banner.setTitleIcon(UIManager.getIcon("OptionPane.errorIcon"));
		add(banner, BorderLayout.NORTH);
		JTextArea trace = new JTextArea(ExceptionUtils.getFullStackTrace(t));
		trace.setEditable(false);
		add(new JScrollPane(trace));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (Action a : actions) {
			buttons.add(new JButton(a));
		}
		add(buttons, BorderLayout.SOUTH);
	}
}
