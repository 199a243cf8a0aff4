/*
 * Menu action that lets an administrator switch the register between return mode and normal mode.
 * The static helper stores the flag on POS, turns the login info component red in return mode or
 * restores the main background otherwise, and can show a confirmation dialog.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ReturnBong extends AbstractAction {
	
	public ReturnBong() {
		super("<html>Returmodus</html>", POS.getIcons().iconSystem);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only a seller whose kasseprofil equals "-1" may toggle the mode. Any other seller gets a
		// refusal dialog and the mode stays as it was.
		if (UserModel.getSelger().getKasseprofil().equals("-1")) {
			setBongReturnMode(!POS.isBongReturnMode(), true);
			OverlayController.closeAllOverlay();
		} else {
			MessageBox.createMessageBox("Retur modus", "Du må være Administrator for å gjøre dette").showDialog();
		}
	}
	
	/**
	 * The flag is stored before the colour changes, so the UI always follows the stored state.
	 * Other code can pass showMessage false to switch modes silently.
	 */
	public static void setBongReturnMode(boolean returnMode, boolean showMessage) {
		POS.setBongReturnMode(returnMode);
		if (returnMode) {
			POS.getComponentController().getLoginInfoComponent().setBackgroundColor(Color.red);
			if (showMessage)
				MessageBox.createMessageBox("Retur modus", "Du er nå i retur modus").showDialog();
		} else {
			POS.getComponentController().getLoginInfoComponent().setBackgroundColor(POS.getBackgroundMain());
			
			if (showMessage)
				MessageBox.createMessageBox("Vanlig modus", "Du er nå i vanlig modus").showDialog();
		}
		
	}
	
}
