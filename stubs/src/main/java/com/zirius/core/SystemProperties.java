// Stand-in for the ERP framework's system properties: the main frame and this framework's version
// (its database build is the lowest system_versjon.versjon2 it runs against).
package com.zirius.core;

import javax.swing.JFrame;

public class SystemProperties {
	private static final MachineInformation MACHINE = new MachineInformation();

	/** The one main frame, which the workbench holds. */
	public static void setMainFrame(JFrame frame) {
		Workbench.setMainFrame(frame);
	}

	public static MachineInformation getMachineInformation() {
		return MACHINE;
	}

	public static class MachineInformation {
		public int getDbBuild() {
			return 9000;
		}

		public String getZiriusVersion() {
			return "4.0";
		}
	}
}
