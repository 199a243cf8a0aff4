// Stand-in for the ERP framework's warehouse helpers: a product's default warehouse (the first)
// and location (its lokasjonid when that location is in the warehouse).
package com.zirius.olfi.modules.lager;

import com.zirius.db.SqlUtil;

public class LagerUtil {
	public static int getDefaultLagerForVare(String vareid) {
		return SqlUtil.getIntFromFirstColumn("select min(lagerid) from lager");
	}

	public static int getDefaultLokasjon(String vareid, int lagerid) {
		return SqlUtil.getIntFromFirstColumn("select lokasjon.lokasjonid from varer join lokasjon on lokasjon.lokasjonid = varer.lokasjonid where varer.vareid = ? and lokasjon.lagerid = ?", vareid, lagerid);
	}

	public static String getStorageLocationNameForMerchandise(int lagerid, String vareid) {
		String navn = SqlUtil.getStringFromFirstColumn("select navn from lokasjon where lokasjonid = ?", getDefaultLokasjon(vareid, lagerid));
		return navn == null ? "" : navn;
	}
}
