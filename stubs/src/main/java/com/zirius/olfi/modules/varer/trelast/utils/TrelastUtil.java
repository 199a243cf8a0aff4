// Stand-in for the ERP framework's timber packages (table trelast_pakke): a package by its number,
// free until an order line carries it.
package com.zirius.olfi.modules.varer.trelast.utils;

import com.zirius.dataObjects.trelast_pakkeObject;
import com.zirius.db.DBService;
import com.zirius.db.SqlUtil;

public class TrelastUtil {
	public static trelast_pakkeObject getPakke(String pakkenr) {
		DBService<trelast_pakkeObject> d = new DBService<>(trelast_pakkeObject.class);
		d.setWhere("pakkenr", pakkenr);
		return d.hente(0, null) ? d.getModel() : null;
	}

	public static boolean isPackageUnused(String vareid, String pakkenr) {
		return SqlUtil.getStringFromFirstColumn("select 1 from linje where vareid = ? and pakkenr = ?", vareid, pakkenr) == null;
	}
}
