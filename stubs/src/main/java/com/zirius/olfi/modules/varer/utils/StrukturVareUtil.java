// Stand-in for the ERP framework's structure products: a product's components (table strukturvare,
// strukturtypeid 1 for a package's parts, 2 for add-ons) as order lines.
package com.zirius.olfi.modules.varer.utils;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.db.SqlUtil;
import com.zirius.db.jData;
import com.zirius.olfi.modules.ordre.OrdreDAO;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StrukturVareUtil {
	private final String vareid;
	private final int lagerid;

	public StrukturVareUtil(String vareid, int lagerid) {
		this.vareid = vareid;
		this.lagerid = lagerid;
	}

	public static boolean isVarePakke(String vareid) {
		return harStruktur(vareid, 1);
	}

	public static boolean harStruktur(String vareid, int strukturtypeid) {
		return SqlUtil.getStringFromFirstColumn("select 1 from strukturvare where parentid = ? and strukturtypeid = ?", vareid, strukturtypeid) != null;
	}

	/**
	 * The main line (when asked for) followed by one new line per component of the product, for the
	 * main line's quantity and grouped under its strukturid; null when the product has none.
	 */
	public List<linjeObject> getVarelinjer(hodeObject hode, linjeObject hovedlinje, OrdreDAO dao, boolean tillegg, boolean medHovedlinje) {
		List<linjeObject> linjer = new ArrayList<>();
		if (medHovedlinje)
			linjer.add(hovedlinje);
		try (jData d = new jData()) {
			ResultSet rs = d.queryPreparedStatment("select vareid, antall, pris from strukturvare where parentid = ? and strukturtypeid = ? order by strukturvareid",
					new Object[] { vareid, tillegg ? 2 : 1 });
			while (rs.next()) {
				BigDecimal antall = hovedlinje.getAntall().multiply(rs.getBigDecimal("antall"));
				linjeObject l = dao.getNewOrdreLinje();
				l.setVareid(rs.getString("vareid"));
				l.setAntall(antall);
				l.setAntall_1(antall);
				l.setAntallbestilt(antall);
				l.setLagerid(lagerid);
				l.setStrukturenhetspris(rs.getBigDecimal("pris"));
				l.setStrukturtypeid(tillegg ? 2 : 1);
				l.setGruppeid(hovedlinje.getStrukturid());
				linjer.add(l);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return linjer.size() > (medHovedlinje ? 1 : 0) ? linjer : null;
	}
}
