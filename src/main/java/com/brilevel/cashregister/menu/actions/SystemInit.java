/*
 * Administrator-only menu action that opens JgroupRetail.properties in Notepad and then tells the
 * user a restart is needed before the changes take effect. Sellers whose kasseprofil is not "-1"
 * get a refusal dialog instead.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

public class SystemInit extends AbstractAction {
	
	public SystemInit() {
		super("<html>System oppsett</html>", POS.getIcons().iconSystem);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (UserModel.getSelger().getKasseprofil().equals("-1")) {
			try {
				Runtime runtime = Runtime.getRuntime();
				// The folder comes from the "home.dir" system property. If that property is unset,
				// the parent is null and the file name resolves against the working directory.
				File file = new File(System.getProperty("home.dir"), "JgroupRetail.properties");
				// Runtime.exec starts Notepad and does not wait for it, so the restart notice
				// appears while the editor is still open.
				runtime.exec("notepad.exe " + file.getAbsolutePath());
				MessageBox.createMessageBox("System oppsett", "Du må starte programmet på nytt for att endringene trer i kraft").showDialog();
			} catch (IOException ex) {
				// If Notepad fails to start, the error is only logged and the user sees no dialog.
				Logger.getLogger(SystemInit.class.getName()).log(Level.SEVERE, null, ex);
			}
		} else {
			MessageBox.createMessageBox("System oppsett", "Du må være Administrator for å gjøre dette").showDialog();
		}
	}
}
