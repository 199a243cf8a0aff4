// Stand-in for the ERP framework's posting of an invoice journal to the ledger. The ledger is not
// part of this program and nothing here reads it, so there is nothing to post.
package com.zirius.olfi.modules.regnskap;

import com.zirius.core.progress.ProgressWorker;

public class DagbokOppdatering {

	public DagbokOppdatering(ProgressWorker... workers) {
	}

	public void runSilent(String selgerid, boolean flag, int fra, int journalID, String tekst) {
	}
}
