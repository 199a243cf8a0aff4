package com.brilevel.cashregister.keypads;

import java.awt.Component;

import javax.swing.ImageIcon;

/**
 * IntegerStandardDialog will create StandardDialog which returns data type Integer.
 * See: {@link com.brilevel.cashregister.keypads.StandardDialogWithVirtualKeyboard StandardDialogWithVirtualKeyboard}  
 */
public class IntegerStandardDialogWithVirtualKeyboard extends StandardDialogWithVirtualKeyboard<Integer>{
	
	/**
	 * IntegerStandardDialog extends {@link com.brilevel.cashregister.keypads.StandardDialogWithVirtualKeyboard StandardDialogWithVirtualKeyboard} for data type Integer.
	 * @param parent
	 * @param title
	 * @param content
	 * @param icon
	 * @param modal
	 * @param padIsNumPad
	 */
	public IntegerStandardDialogWithVirtualKeyboard(Component parent, String title, String content, ImageIcon icon, boolean modal, boolean padIsNumPad){
		super(parent,title, content, icon, modal, padIsNumPad);
                // Runs after super(...), which must come first. Every constructor here sets the
                // exit value to 0.
                setExitValue(0);
	}
	
	/**
	 * IntegerStandardDialog extends {@link com.brilevel.cashregister.keypads.StandardDialogWithVirtualKeyboard StandardDialogWithVirtualKeyboard} for data type Integer.
	 * @param title
	 * @param content
	 * @param icon
	 * @param modal
	 */
	public IntegerStandardDialogWithVirtualKeyboard(String title, String content, ImageIcon icon, boolean modal, boolean padIsNumPad){
		super(title, content, icon, modal, padIsNumPad);
                setExitValue(0);
	}
	
	/**
	 * IntegerStandardDialog extends {@link com.brilevel.cashregister.keypads.StandardDialogWithVirtualKeyboard StandardDialogWithVirtualKeyboard} for data type Integer.
	 * @param title
	 * @param content
	 * @param icon
	 */
	public IntegerStandardDialogWithVirtualKeyboard(String title, String content, ImageIcon icon, boolean padIsNumPad){
		super(title, content, icon, padIsNumPad);
                setExitValue(0);
	}
}
