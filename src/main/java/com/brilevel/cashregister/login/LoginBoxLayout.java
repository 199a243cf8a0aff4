/*
 * Unlike most views here, the labels are placeholders too, so the controller supplies their text.
 * There are two rows, each label in column 0 with its field beside it.
 */
package com.brilevel.cashregister.login;

import com.brilevel.cashregister.core.ui.view.FormView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The login box: user name and password, each after its label. All four are placeholders for the
 * components of UserPasswordBoxController with the same field names.
 */
public class LoginBoxLayout extends FormView
{
	private JComponent userNameLabel = new JLabel();
	private JComponent userField = new JLabel();
	private JComponent passwordLabel = new JLabel();
	private JComponent passwordField = new JLabel();

	public LoginBoxLayout()
	{
		row(userNameLabel, userField);
		row(passwordLabel, passwordField);
	}
}
