// Stand-in for the ERP framework's workbench: the main frame, the logged-in user and the company
// (the first row of table firma).
package com.zirius.core;

import com.zirius.dataObjects.firmaObject;
import com.zirius.dataObjects.selgerObject;
import com.zirius.db.DBService;
import javax.swing.JFrame;

public class Workbench {
	private static JFrame mainFrame;
	private static selgerObject user;

	public static JFrame getMainFrame() {
		return mainFrame;
	}

	public static void setMainFrame(JFrame frame) {
		mainFrame = frame;
	}

	/** Before anyone has logged in, a user with no id or name: the host always has one. */
	public static selgerObject getUser() {
		return user != null ? user : new selgerObject();
	}

	public static void setUser(selgerObject selger) {
		user = selger;
	}

	public static firmaObject getFirma() {
		DBService<firmaObject> d = new DBService<>(firmaObject.class);
		d.setOrderBy("firmaid");
		return d.hente(0, null) ? d.getModel() : null;
	}

	/** The program runs as a client at the till, never as the framework's server. */
	public static boolean isServer() {
		return false;
	}

	/** The timber-trade edition is not part of this program. */
	public static boolean isTrelast() {
		return false;
	}

	public static boolean isDeveloperMode() {
		return false;
	}

	public static String getBuildNumber() {
		return String.valueOf(SystemProperties.getMachineInformation().getDbBuild());
	}
}
