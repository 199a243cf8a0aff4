// Stand-in for the ERP framework's desktop, which embeds the cash register: a frame holding the
// component of NetbeansMain.netbeansBoot(), the cash register's login, then afterFirstLogin().
package com.zirius.core;

import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.NetbeansMain;
import com.brilevel.cashregister.login.LoginBoxComponent;
import com.zirius.gui.dialog.ZProgressDialog;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class HostDesktop {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Kasse");
			Workbench.setMainFrame(frame);
			SystemProperties.setMainFrame(frame);
			frame.add(NetbeansMain.netbeansBoot());
			frame.pack();
			frame.setVisible(true);
			LoginBoxComponent.showLoginDialog(false, false, false);
			// The login runs under a progress dialog; once it has closed with a seller logged in:
			Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
				@Override
				public void eventDispatched(AWTEvent e) {
					if (e.getID() == WindowEvent.WINDOW_CLOSED && e.getSource() instanceof ZProgressDialog && UserModel.isLoggedIn()) {
						Toolkit.getDefaultToolkit().removeAWTEventListener(this);
						NetbeansMain.afterFirstLogin();
					}
				}
			}, AWTEvent.WINDOW_EVENT_MASK);
		});
	}
}
