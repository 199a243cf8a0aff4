// Stand-in for the ERP framework's export job for an invoice journal. Export jobs are not run by this
// program (see RunAutoJobsQueue), so none is made.
package com.zirius.olfi.modules.export.forsendelse.modules;

public class InvoiceJournalUtil {

	public static void generateInvoiceJournalUtilJob(int journalID) {
	}
}
