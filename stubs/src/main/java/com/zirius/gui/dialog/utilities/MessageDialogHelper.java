// Stands in for the ERP framework's message helper.
package com.zirius.gui.dialog.utilities;

import com.zirius.gui.utilities.MessageBox;

public class MessageDialogHelper {

	public static void showMessageBox(String title, String message) {
		MessageBox.showMessageBox(title, message);
	}
}
