package com.brilevel.cashregister.ui.dialog;

import com.zirius.gui.components.white.WhitePanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.BorderLayout;
import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Dialog with keypad for number entry, closed by click on Cancel
 */  
public class CashRegisterInputDialogNumber extends CashRegisterDialog {
	private final JTextField inputField = new JTextField();

	/**
	 * Dialog with a single input field filled with the default value
	 * @param field
	 * @param defaultValue
	 */
	public CashRegisterInputDialogNumber( String field, BigDecimal defaultValue ) {
		// The field name serves as the title and is also used in the summary; the numpad is always
		// on.
		super(field,"Fyll inn  "+field,ZiriusIcons.getIcon("images/32/question.png"),true, true);
		POSGuiUtil.treatInputField(this.inputField, this, false);  
   
		WhitePanel whitePanel = new WhitePanel(new BorderLayout(25, 25));
		
		// defaultValue must not be null. BigDecimal.toString can give exponent notation, e.g. new
		// BigDecimal("1E+3") shows "1E+3".
		this.inputField.setText(defaultValue.toString());
		whitePanel.add(this.inputField, BorderLayout.CENTER);
		
		
		setView(whitePanel);
    	whitePanel.setBorder(new EmptyBorder(40,40,40,40));
    	
	}
	
	/**
	 * Get reference to inputfield
	 * @return the input field
	 */
	public JTextField getInputField() {
		return inputField;
	}
	/**
	 * Returns the raw text; parsing it into a number is left to the caller.
	 */
	public String getInputText() {
		return inputField.getText();
	}
		
}
