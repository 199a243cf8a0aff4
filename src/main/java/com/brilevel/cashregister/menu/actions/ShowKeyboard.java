/*
 * Menu action that opens the on-screen keyboard through KeyBoard.showKeyboardAtField.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.keypads.KeyBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;

public class ShowKeyboard extends AbstractAction {
	
	public ShowKeyboard() {
		super("<html>Vis tastatur</html>", ZiriusIcons.getIcon("images/32/document_view.png"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A new label is created on each click as the target argument. It is never added to any
		// container.
		JLabel l = new JLabel();
		KeyBoard.showKeyboardAtField(l);
	}
	
}
