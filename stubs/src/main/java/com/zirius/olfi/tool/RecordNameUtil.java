// Stand-in for the ERP framework's record names: the name (column navn) of a row by its key, or
// null when there is no such row.
package com.zirius.olfi.tool;

import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.leverandorObject;
import com.zirius.dataObjects.merkeObject;
import com.zirius.dataObjects.selgerObject;
import com.zirius.dataObjects.sokegruppe1Object;
import com.zirius.dataObjects.sokegruppe2Object;
import com.zirius.db.EntityService;
import com.zirius.db.SqlUtil;

public class RecordNameUtil {
	public static String getKundenavn(Integer kundeid) {
		return EntityService.getName(kundeObject.class, kundeid);
	}

	public static String getLeverandorNavn(Integer leverandorid) {
		return EntityService.getName(leverandorObject.class, leverandorid);
	}

	public static String getMerkenavn(Integer merkeid) {
		return EntityService.getName(merkeObject.class, merkeid);
	}

	public static String getSelgerNavn(String selgerid) {
		return EntityService.getName(selgerObject.class, selgerid);
	}

	public static String getSokegruppe1Navn(String sokegruppe1id) {
		return EntityService.getName(sokegruppe1Object.class, sokegruppe1id);
	}

	public static String getSokegruppe2Navn(String sokegruppe2id) {
		return EntityService.getName(sokegruppe2Object.class, sokegruppe2id);
	}

	public static String getLagerNavn(int lagerid) {
		return SqlUtil.getStringFromFirstColumn("select navn from lager where lagerid = ?", lagerid);
	}
}
