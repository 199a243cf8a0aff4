// Stand-in for the ERP framework's licence information dialog: shows the licence (here always
// none) and lets the user close it or end the program.
package com.zirius.core.license.ui.info;

import com.zirius.core.Workbench;
import com.zirius.core.framework.FrameworkFeatureManager;
import com.zirius.core.license.LicenseManager.License;
import javax.swing.JOptionPane;

public class LicenseInformationDialog {
	/** No licence can be installed, so there is nothing to show or edit but its absence. */
	public LicenseInformationDialog(License license, boolean editable) {
	}

	public void showDialog() {
		String text = "Ingen lisens er registrert for denne maskinen.";
		Object[] options = { "Lukk", "Avslutt" };
		if (JOptionPane.showOptionDialog(Workbench.getMainFrame(), text, "Lisens", JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[0]) == 1)
			FrameworkFeatureManager.getFrameworkFeatures().exitSystem();
	}
}
