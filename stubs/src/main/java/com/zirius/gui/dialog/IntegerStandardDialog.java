// Stands in for the ERP framework's standard dialog with an Integer exit value, 0 until set.
package com.zirius.gui.dialog;

import javax.swing.Icon;

public class IntegerStandardDialog extends StandardDialog<Integer> {

	public IntegerStandardDialog(String title, String summary, Icon icon) {
		super(title, summary, icon);
		setExitValue(0);
	}

	public IntegerStandardDialog() {
		this(null, null, null);
	}
}
