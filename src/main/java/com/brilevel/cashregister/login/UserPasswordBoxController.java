/*
 * Owns the username combo box, the password field and their labels, and places them into a
 * LoginBoxLayout. The combo box lists every available user from the login model, not just the
 * active ones. Preview panels call setUser to pick a user and move focus to the password field.
 * Callers then read getUsername and getPassword, and they are told about Enter in the password
 * field through addActionListener.
 */
package com.brilevel.cashregister.login;

import com.jidesoft.swing.ComboBoxSearchable;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.core.POS;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class UserPasswordBoxController
{
	private final JLabel userNameLabel = new JLabel("Brukernavn:");
	private final JLabel passwordLabel = new JLabel("Passord:");
	private final JComboBox userField = new JComboBox();
	private final JPasswordField passwordField = new JPasswordField();
	private final JButton loginButton = new JButton();
	private final LoginBoxLayout loginBoxLayout= new LoginBoxLayout();


	private final LoginModel model;
	private final Window parentWindow;


	public UserPasswordBoxController(LoginModel model, Window parentWindow)
	{
		this.model = model;
		this.parentWindow = parentWindow;

		init();
	}

	private void init()
	{
		userNameLabel.setFont(POS.fontLarge);
		passwordLabel.setFont(POS.fontLarge);
		userNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		passwordLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		userField.setFont(POS.fontLarge);
		passwordField.setFont(POS.fontLarge);
		loginButton.setFont(POS.fontXLarge);

		// The model is a fixed copy of the users at construction time. Users added later to the
		// login model do not show up.
		userField.setModel(new DefaultComboBoxModel(model.getAvailableUsers().toArray()));
		// Each entry is shown as the real name followed by the username in brackets, with the
		// thumbnail picture. A null value keeps the default rendering.
		userField.setRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				LoginUser l = (LoginUser)value;
				if (l != null)
				{
					setText(l.getRealName() + " (" + l.getUserName() + ")");
					setIcon(l.getUserImageThumbnail());
				}
				return this;
			}
		});
		userField.setEditable(false);
		// With matching from the start turned off, typing in the non-editable box finds users
		// whose text contains the typed characters anywhere, not only at the start.
		ComboBoxSearchable comboBoxSearchable=new ComboBoxSearchable(userField);
		comboBoxSearchable.setFromStart(false);
		comboBoxSearchable.installListeners();
		userField.addPopupMenuListener(new PopupMenuListener()
		{
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
				// Closing the list moves focus on, normally to the password field.
				userField.transferFocus();
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
		
		UiUtils.enterNextFocus(userField);

		// This call comes last in init, so the fonts, model and listeners are already set on every
		// component when they are handed to the layout.
		GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(loginBoxLayout, this);
	}

	/**
	 * Selects the user and clears the password. Focus is requested later on the event thread so it
	 * takes effect after the current button event has finished.
	 */
	void setUser(LoginUser model)
	{
		userField.setSelectedItem(model);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				passwordField.setFocusable(true);
				passwordField.requestFocusInWindow();
				passwordField.setText("");
			}
		});
	}

	public LoginBoxLayout getLoginBoxLayout()
	{
		return loginBoxLayout;
	}

	/**
	 * Requires a selected user. With no selection, the cast gives null and getUserName throws a
	 * NullPointerException.
	 */
	public String getUsername()
	{
		LoginUser l = (LoginUser)userField.getSelectedItem();
		return l.getUserName();
	}

	public String getPassword()
	{
		// The password is returned as a new String holding the field's current text.
		return new String(passwordField.getText());
	}

	/**
	 * Listeners fire when Enter is pressed in the password field. This is how a typed login gets
	 * submitted.
	 */
	public synchronized void addActionListener(ActionListener l)
	{
		passwordField.addActionListener(l);
	}

	public JPasswordField getPasswordField()
	{
		return passwordField;
	}

	public JComboBox getUserField()
	{
		return userField;
	}

	/**
	 * These only switch the password field on or off. The field's text and focus are left as they
	 * are.
	 */
	void enablePassword()
	{
		getPasswordField().setEnabled(true);
	}
	void disablePassword()
	{
		getPasswordField().setEnabled(false);
	}
}
