/*
 * Shows the same grid of picture buttons, one for each active user, as the other preview panel.
 * Each button selects its user in the shared username/password box. With quick user change on and
 * switchUser set, a button also logs in with a null password. On success it closes the given
 * LoginController instead of rebuilding the register screen.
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

public class LoginUserPreviewController extends JPanel
{
	private final LoginModel model;
	private final UserPasswordBoxController loginBoxController;
	
	public LoginUserPreviewController(LoginModel model, UserPasswordBoxController loginBoxController, boolean switchUser, LoginController loginController)
	{
		this.model = model;
		this.loginBoxController = loginBoxController;
		List<LoginUser> availableUsers= model.getAvailableActiveUsers();
		int size=availableUsers.size();
		int divider = 1;
		if(size>8)
			divider=2;
		if(size>16)
			divider=3;
		// When the row count is not zero, GridLayout works out the columns from the number of
		// labels. So 17 users give 3 rows, and the requested 17/3 = 5 columns become 6.
		setLayout(new GridLayout(divider, availableUsers.size()/divider,5,5));
		setBackground(POS.getBackgroundFocusField());

		for (final LoginUser user : availableUsers) {
			AbstractAction selectAction = new AbstractAction(user.getRealName(), user.getUserImageThumbnail()) {
				@Override
				public void actionPerformed(ActionEvent e) {
					loginBoxController.setUser(user);
					if (POS.isUserChangeQuick()&&switchUser)
						if(LoginUtil.login(switchUser, user.getUserName(),null))
						{
							// Closing the dialog is the only follow-up here. What happens to the
							// screen after that is up to the LoginController.
							loginController.dispose();							
						}												
				}
			};
			JLabel buildTouchLabel = ButtonUtil.buildTouchLabel(Color.WHITE, Color.BLACK, selectAction, POS.fontButton, ButtonUtil.BUTTON_TOUCH_DIMENSION100X100);
			add(buildTouchLabel);
		}
	}
}
