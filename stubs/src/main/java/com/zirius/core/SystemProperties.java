// Stand-in for the ERP framework's system properties: the main frame and this framework's version
// (its database build is the lowest system_versjon.versjon2 it runs against).
package com.zirius.core;

import javax.swing.JFrame;

public class SystemProperties {
	private static final MachineInformation MACHINE = new MachineInformation();
	private static JFrame mainFrame;

	public static void setMainFrame(JFrame frame) {
		mainFrame = frame;
	}

	public static JFrame getMainFrame() {
		return mainFrame;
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
