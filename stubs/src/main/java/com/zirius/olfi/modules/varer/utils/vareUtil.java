// Stand-in for the ERP framework's product helpers: look-ups in table varer and the product
// numbers it is known by (EAN, GTIN of a unit, supplier's number, NOBB number).
package com.zirius.olfi.modules.varer.utils;

import com.zirius.dataObjects.varerObject;
import com.zirius.db.EntityService;
import com.zirius.db.SqlUtil;
import com.zirius.db.jData;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class vareUtil {
	public static varerObject getVare(String vareid) {
		return vareid == null ? null : EntityService.get(varerObject.class, vareid);
	}

	public static boolean isSerienrStyrt(String vareid) {
		return flagg("serienr", vareid);
	}

	public static boolean isLagerstyring(String vareid) {
		return flagg("lagerstyring", vareid);
	}

	private static boolean flagg(String kolonne, String vareid) {
		return SqlUtil.getIntFromFirstColumn("select " + kolonne + " from varer where vareid = ?", vareid) != 0;
	}

	private static String getVarenrFromEan(String ean) {
		return SqlUtil.getStringFromFirstColumn("select vareid from ean where eanid = ?", ean);
	}

	/** The product of an EAN as scanned, also when the scanner adds or drops leading zeros (UPC/EAN-13). */
	public static String getVarenrFromEanSpesial(String ean) {
		String kode = ean.trim().replaceFirst("^0+(?!$)", "");
		return SqlUtil.getStringFromFirstColumn("select vareid from ean where eanid = ? or trim(leading '0' from eanid) = ?", ean.trim(), kode);
	}

	/** The product of a unit's GTIN (table v_enhet). */
	public static String getVarenrFromGTIN(String gtin) {
		return SqlUtil.getStringFromFirstColumn("select vareid from v_enhet where gtin_nr = ?", gtin);
	}

	/** The product of a supplier's product number (table varelev). */
	public static String getVarenrFromVarelev(String levvarenr) {
		return SqlUtil.getStringFromFirstColumn("select vareid from varelev where levvarenr = ?", levvarenr);
	}

	public static String getVarenrFromNobb(String nobbnr) {
		return SqlUtil.getStringFromFirstColumn("select vareid from varer where nobbnr = ?", nobbnr);
	}

	/**
	 * Gives the product the barcode; false when the barcode belongs to another product (when
	 * checked) or cannot be stored.
	 */
	public static boolean addEanId(String vareid, String ean, boolean sjekkAnnenVare) {
		String eier = getVarenrFromEan(ean);
		if (eier != null)
			return eier.equals(vareid) || !sjekkAnnenVare && oppdater("update ean set vareid = ? where eanid = ?", vareid, ean);
		return oppdater("insert into ean (eanid, vareid) values (?, ?)", ean, vareid);
	}

	private static boolean oppdater(String sql, String a, String b) {
		try (jData d = new jData(); PreparedStatement p = d.conn.prepareStatement(sql)) {
			p.setString(1, a);
			p.setString(2, b);
			return p.executeUpdate() == 1;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
