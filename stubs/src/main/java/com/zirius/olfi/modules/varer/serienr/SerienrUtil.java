// Stand-in for the ERP framework's serial numbers: stock lots (varefifo) carrying a serial number,
// free while no order holds them.
package com.zirius.olfi.modules.varer.serienr;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.varefifoObject;
import com.zirius.db.DBService;
import com.zirius.db.SqlUtil;
import java.util.List;

public class SerienrUtil {
	/** The product's free serial numbers. */
	public static List<varefifoObject> getSerienr(String vareid) {
		DBService<varefifoObject> d = lots();
		d.setWhere("vareid", vareid);
		d.addWhere("hodeid", 0, "=");
		d.addWhere("status2", 0, "=");
		d.addWhere("serienrid", "", "<>");
		return d.getResult();
	}

	public static boolean doSerienrExist(String vareid, String serienr) {
		return SqlUtil.getStringFromFirstColumn("select 1 from varefifo where vareid = ? and serienrid = ?", vareid, serienr) != null;
	}

	/** Reserves the lots for the line of the order. */
	public static void reserverSerienr(hodeObject hode, linjeObject linje, List<varefifoObject> serienr) {
		DBService<varefifoObject> d = lots();
		for (varefifoObject f : serienr) {
			f.setHodeid(hode.getHodeid());
			f.setLinjeid(linje.getLinjeid());
			f.setStatus2(1);
			d.lagre(f);
		}
	}

	public static List<varefifoObject> getSerienrForLinje(linjeObject linje) {
		DBService<varefifoObject> d = lots();
		d.setWhere("hodeid", linje.getHodeid());
		d.addWhere("linjeid", linje.getLinjeid(), "=");
		d.addWhere("serienrid", "", "<>");
		return d.getResult();
	}

	private static DBService<varefifoObject> lots() {
		DBService<varefifoObject> d = new DBService<>(varefifoObject.class);
		d.setOrderBy("varefifoid");
		return d;
	}
}
