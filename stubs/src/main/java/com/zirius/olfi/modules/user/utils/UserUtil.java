// Stand-in for the ERP framework's user helpers: a seller's warehouse.
package com.zirius.olfi.modules.user.utils;

import com.zirius.db.SqlUtil;

public class UserUtil {
	public static int getLagerid(String selgerid) {
		return SqlUtil.getIntFromFirstColumn("select lagerid from selger where selgerid = ?", selgerid);
	}
}
