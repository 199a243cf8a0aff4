package com.brilevel.cashregister.ui.dialog;

import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.keypads.IntegerStandardDialogWithVirtualKeyboard;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * Dialog with keypad for user entry, closed by click on Cancel
 */
public class CashRegisterDialog extends IntegerStandardDialogWithVirtualKeyboard {   
	/**
	 * Constructor
	 * @param owner
	 * @param title
	 * @param summary
	 * @param icon
	 * @param modal  
	 * @param numpad
	 */
	public CashRegisterDialog(Component owner, String title, String summary, ImageIcon icon, boolean modal , boolean numpad) { 
		super(owner, title, summary, icon, modal , numpad);
		// Every constructor enables Escape, so all subclasses share this behaviour.
		this.setEscapeEnabled( true);
	} 
	
	/**
	 * Constructor without numpad
	 * @param title
	 * @param summary
	 * @param icon
	 * @param modal
	 * @param numpad
	 */
	public CashRegisterDialog(String title, String summary, ImageIcon icon, boolean modal , boolean numpad) { 
		super(title, summary, icon, modal, numpad);
		this.setEscapeEnabled( true);
	} 
	
	/**
	 * Constructor
	 * @param title
	 * @param summary
	 * @param icon
	 * @param numpad
	 */
	public CashRegisterDialog(String title, String summary, ImageIcon icon,    boolean numpad) { 
		super(title, summary, icon, numpad );
		this.setEscapeEnabled( true);
	} 
	
	/**
	 * Add an abort button to the SOUTH region
	 * @param buttonText -  the button text
	 * @return the button
	 */
	public AbstractButton addDefaultAbortButton(String buttonText) { 
		return addCancelButton( new AbstractAction(buttonText, ZiriusIcons.getIcon("images/32/error.png")) { 
			/**
			 * @param e the causing event
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				// The exit value is set before dispose, so a caller reading it after the dialog
				// closes sees 0 for an abort.
				CashRegisterDialog.this.setExitValue( 0);
				CashRegisterDialog.this.dispose(); 
			}
		});
		 
	} 
	
}
