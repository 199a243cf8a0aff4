// Stand-in for the ERP framework's units: a product's basic (stock) unit.
package com.zirius.enhet;

import com.zirius.db.SqlUtil;

public class EnhetUtil {
	public static String getBasisEnhetForVare(String vareid) {
		return SqlUtil.getStringFromFirstColumn("select enhetid from varer where vareid = ?", vareid);
	}
}
