// Stand-in for the ERP framework's department helpers (table avdeling).
package com.zirius.olfi.modules.firma;

import com.zirius.server.utils.ExistUtils;

public class AvdelingUtils {
	public static boolean doAvdelingExsist(String avdelingid) {
		return ExistUtils.doRecordExist(avdelingid, "avdeling");
	}
}
