/*
 * Builds a touch panel with one picture button for each active user of the login model. A press
 * puts that user into the shared username/password box. When quick user change is on and the panel
 * was built for switching users, the press also logs in at once, passing null as the password. If
 * that login succeeds, the main register screen is rebuilt.
 */
package com.brilevel.cashregister.login;

import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoginPanelUserPreview extends JPanel
{
	private final LoginModel model;
	private final UserPasswordBoxController loginBoxController;

	public LoginPanelUserPreview(LoginModel model, UserPasswordBoxController loginBoxController, boolean switchUser)
	{
		this.model = model;
		this.loginBoxController = loginBoxController;
		List<LoginUser> availableUsers= model.getAvailableActiveUsers();
		int size=availableUsers.size();
		// The row count grows with the number of users: up to 8 users fit in one row, 9 to 16 take
		// two, and more take three. For example, 10 users give a grid of 2 by 5.
		int divider = 1;
		if(size>8)
			divider=2;
		if(size>16)
			divider=3;
		setLayout(new GridLayout(divider, availableUsers.size()/divider,5,5));
		setBackground(POS.getBackgroundFocusField());

		for (final LoginUser user : availableUsers) {
			AbstractAction selectAction = new AbstractAction(user.getRealName(), user.getUserImageThumbnail()) {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The box is filled first, so the user stays selected even when the quick
					// login below is skipped or fails.
					loginBoxController.setUser(user);
					if (POS.isUserChangeQuick()&&switchUser)
						if(LoginUtil.login(switchUser, user.getUserName(),null))
						{
							LoginUtil.initPOSGUI();
						}
				}
			};

			JLabel buildTouchLabel = ButtonUtil.buildTouchLabel(Color.WHITE, Color.BLACK, selectAction, POS.fontButton, ButtonUtil.BUTTON_TOUCH_DIMENSION100X100);
			add(buildTouchLabel);
		}
	}
}
