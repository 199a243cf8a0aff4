// Stands in for the ERP framework's alert: a short-lived note under a component, which gets the focus.
package com.zirius.gui.components.zalert;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;

public class SimpleAlert {

	public static void showAlert(String message, JComponent component) {
		component.requestFocusInWindow();
		if (!component.isShowing()) {
			return;
		}
		JToolTip tip = component.createToolTip();
		tip.setTipText(message);
		Point p = component.getLocationOnScreen();
		final Popup popup = PopupFactory.getSharedInstance().getPopup(component, tip, p.x, p.y + component.getHeight());
		popup.show();
		Timer timer = new Timer(3000, e -> popup.hide());
		timer.setRepeats(false);
		timer.start();
	}
}
