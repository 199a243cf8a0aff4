// Stand-in for the ERP framework's check whether a table holds a row with a given primary key.
package com.zirius.server.utils;

import com.zirius.db.DBService;
import com.zirius.db.SqlUtil;

public class ExistUtils {
	public static boolean doRecordExist(Object key, String table) {
		return SqlUtil.getStringFromFirstColumn("select 1 from " + table + " where " + DBService.keyColumn(table) + " = ?", key) != null;
	}
}
