/*
 * Factory for a 150×70 toggle button that flips POS's use-onscreen-keyboard flag and shows its
 * current value in the label, for example "Keyboard (true)".
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;

public class UseOnscreenKeyboard {
	
	public static JButton UseOnscreenKeyboard() {
		// The action's own handler does nothing. The label is built from the flag as it is when
		// the button is created.
		JButton button = ButtonUtil.createButton(new AbstractAction("<html>Keyboard<br>(" + POS.isUseOnscreenKeyboard() + ")</html>", ZiriusIcons.getIcon(POS.ICON_PATH + "new/keyboard_black.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				
			}
		}, 150, 70);
		// This listener does the toggling. It flips the flag and then reads it back, so the label
		// always shows the stored value.
		button.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				POS.setUseOnscreenKeyboard(!POS.isUseOnscreenKeyboard());
				button.setText("<html>Keyboard<br>(" + POS.isUseOnscreenKeyboard() + ")</html>");
			}
		});
		return button;
	}
}
