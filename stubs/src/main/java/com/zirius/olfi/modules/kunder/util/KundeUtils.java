// Stand-in for the ERP framework's customer helpers (table kunde).
package com.zirius.olfi.modules.kunder.util;

import com.zirius.dataObjects.kundeObject;
import com.zirius.db.EntityService;
import com.zirius.db.SqlUtil;

public class KundeUtils {
	public static kundeObject getKunde(int kundeid) {
		return EntityService.get(kundeObject.class, kundeid);
	}

	/** Whether a customer with the same organisation number (or, without one, name and phone) is registered. */
	public static boolean isKundeExist(kundeObject k) {
		if (k.getOrgnr() != null && !k.getOrgnr().trim().isEmpty())
			return SqlUtil.getStringFromFirstColumn("select 1 from kunde where orgnr = ?", k.getOrgnr().trim()) != null;
		return SqlUtil.getStringFromFirstColumn("select 1 from kunde where navn = ? and telefon = ?", k.getNavn(), k.getTelefon()) != null;
	}

	/** The customer's organisation number, or null when it has none. */
	public static String getOrganizationFromCustomer(int kundeid) {
		String orgnr = SqlUtil.getStringFromFirstColumn("select orgnr from kunde where kundeid = ?", kundeid);
		return orgnr == null || orgnr.trim().isEmpty() ? null : orgnr;
	}
}
