// Stand-in for the ERP framework's action that makes a customer's PDF-by-mail delivery job. This
// program runs no export jobs (see RunAutoJobsQueue), so it makes none and says so.
package com.zirius.olfi.modules.export.forsendelse.actions;

import com.zirius.gui.utilities.MessageBox;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

public class AutoCreateEmailCustomerJobAction extends AbstractAction {
	private final int kundeid;

	public AutoCreateEmailCustomerJobAction(int kundeid) {
		this.kundeid = kundeid;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MessageBox.showMessageBox("Forsendelse", "Ingen forsendelse opprettet for kunde " + kundeid + ": forsendelser kjøres ikke i kassen.");
	}
}
