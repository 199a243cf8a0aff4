// Stand-in for the ERP framework's stock lot look-ups (table varefifo).
package com.zirius.olfi.modules.lager;

import com.zirius.dataObjects.varefifoObject;
import com.zirius.db.DBService;

public class fifoUtils {
	/** The undelivered lot of the product with the serial number, or null. */
	public static varefifoObject getVarefifoObjectWithSerienr(String vareid, String serienr) {
		DBService<varefifoObject> d = new DBService<>(varefifoObject.class);
		d.setWhere("vareid", vareid);
		d.addWhere("serienrid", serienr, "=");
		d.addWhere("status2", 2, "<");
		return d.hente(0, null) ? d.getModel() : null;
	}
}
