// Stand-in for the ERP framework's queue of export jobs (sending invoices and journals to accounting
// or by mail). Those deliveries go outside this program and nothing here reads them: no job is run.
package com.zirius.olfi.modules.export.forsendelse;

public class RunAutoJobsQueue {

	public static void executeJobs() {
	}
}
