// Stand-in for the ERP framework's export job switch. This program runs no export jobs (see
// RunAutoJobsQueue), so there is nothing to switch.
package com.zirius.olfi.modules.export.forsendelse;

public class JobUtil {

	public static void setDisableAllExportJobs(boolean disable) {
	}
}
