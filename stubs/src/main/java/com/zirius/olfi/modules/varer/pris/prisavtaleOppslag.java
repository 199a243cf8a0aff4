// Stand-in for the ERP framework's price look-up: a product's price for a customer, from a fixed
// price (campaign or the customer's fixed price agreement), the price agreement, or the product.
package com.zirius.olfi.modules.varer.pris;

import com.zirius.db.SqlUtil;
import com.zirius.db.jData;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class prisavtaleOppslag {
	public static prisObject getPris(String vareid, int kundeid, int prisavtaleid) {
		int fastprisavtaleid = SqlUtil.getIntFromFirstColumn("select fastprisavtaleid from kunde where kundeid = ?", kundeid);
		BigDecimal fastpris = FastprisOppslag.getPriceForAgreement(vareid, fastprisavtaleid);
		if (fastpris.signum() > 0)
			return new prisObject(fastpris, BigDecimal.ZERO, 0);
		try (jData d = new jData()) {
			ResultSet rs = d.queryPreparedStatment("select varer.salgspris, prisavtalelinje.pris, prisavtalelinje.linjerabatt from varer "
					+ "left join prisavtalelinje on prisavtalelinje.vareid = varer.vareid and prisavtalelinje.prisavtaleid = ? where varer.vareid = ?",
					new Object[] { prisavtaleid, vareid });
			if (!rs.next())
				return new prisObject(BigDecimal.ZERO, BigDecimal.ZERO, 0);
			BigDecimal avtalepris = rs.getBigDecimal(2), rabatt = rs.getBigDecimal(3);
			if (avtalepris == null)
				return new prisObject(rs.getBigDecimal(1), BigDecimal.ZERO, 0);
			return new prisObject(avtalepris.signum() > 0 ? avtalepris : rs.getBigDecimal(1), rabatt, prisavtaleid);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
