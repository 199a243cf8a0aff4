// Stand-in for the ERP framework's fixed price look-up: the lowest active fixed price (table
// fastpris) of a product today, for all customers (agreement 0, a campaign) or for the agreement.
package com.zirius.olfi.modules.varer.pris;

import com.zirius.core.Workbench;
import com.zirius.db.SqlUtil;
import java.math.BigDecimal;

public class FastprisOppslag {
	/** The fixed price ex VAT, 0 when there is none or the company uses no fixed prices. */
	public static BigDecimal getPriceForAgreement(String vareid, int fastprisavtaleid) {
		if (!Workbench.getFirma().getFastprisavtaler())
			return BigDecimal.ZERO;
		String pris = SqlUtil.getStringFromFirstColumn("select min(pris) from fastpris where vareid = ? and aktiv = 1 and fastprisavtaleid in (0, ?)"
				+ " and fra_dato <= now() and (til_dato is null or til_dato >= curdate())", vareid, fastprisavtaleid);
		return pris == null ? BigDecimal.ZERO : new BigDecimal(pris);
	}
}
