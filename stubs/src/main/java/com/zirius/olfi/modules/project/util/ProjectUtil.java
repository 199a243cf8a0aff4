// Stand-in for the ERP framework's project helpers (table prosjekt).
package com.zirius.olfi.modules.project.util;

import com.zirius.server.utils.ExistUtils;

public class ProjectUtil {
	public static boolean doProsjektExsist(String prosjektid) {
		return ExistUtils.doRecordExist(prosjektid, "prosjekt");
	}
}
