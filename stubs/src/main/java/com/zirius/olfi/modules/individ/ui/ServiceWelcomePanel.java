// Stand-in for the ERP framework's service module start page. The service module (licence 30012)
// is not part of this program, so the page says so.
package com.zirius.olfi.modules.individ.ui;

import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ServiceWelcomePanel extends JPanel {
	public ServiceWelcomePanel() {
		super(new BorderLayout());
		add(new JLabel("Servicemodulen er ikke installert.", SwingConstants.CENTER));
	}
}
