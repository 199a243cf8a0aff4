/*
 * Builds and shows a centered dialog with a banner that lets the user go to either the order
 * overview or the service module. The constructor does all the work, and the dialog's buttons hold
 * the behaviour. Each of the two action buttons disposes the dialog before opening its panel in
 * the main overlay. A default abort button is added after them.
 */
package com.brilevel.cashregister.service;

import com.zirius.gui.components.ZBanner;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.olfi.modules.individ.ui.ServiceWelcomePanel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.orders.OrdersComponent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JPanel;

public class ServiceComponent {

	public ServiceComponent() {
		StandardDialog dialog = new StandardDialog();
		ZBanner banner = new ZBanner("Service funksjoner kasse");
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(banner, BorderLayout.NORTH);
		dialog.setView(panel);
		// The first button's reference is kept so it can be given focus just before the dialog is
		// shown.
		AbstractButton button = dialog.addAffirmativeButton(new AbstractAction("Klare til betaling", POS.getIcons().iconShop) {

			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
				OrdersComponent panel = new OrdersComponent();
				// Selects the second-to-last tab, so with five tabs getTabCount() - 2 gives index
				// 3.
				panel.setSelectedIndex(panel.getTabCount() - 2);
				OverlayController.getMainOverlay().showOverlay(panel, "Ordre");
			}
		});
		
		dialog.addAffirmativeButton(new AbstractAction("Åpne servicemodul", ZiriusIcons.getIcon("images/32/individ.png")) {
			
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
				
				ServiceWelcomePanel panel = new ServiceWelcomePanel();
				OverlayController.getMainOverlay().showOverlay(panel, "Service/Individ");
			}
		});
		
		dialog.addDefaultAbortButton();
		// Focus is requested on the order button before the dialog is displayed.
		button.requestFocusInWindow();
		dialog.showDialogInCenter();
	}

}
