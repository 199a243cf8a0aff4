// Stand-in for the ERP framework's single-value SQL helpers (values bound as parameters).
package com.zirius.db;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SqlUtil {
	/** First column of the first row, or null when there is no row. */
	public static String getStringFromFirstColumn(String sql, Object... params) {
		try (jData d = new jData()) {
			ResultSet rs = d.queryPreparedStatment(sql, params);
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			throw new RuntimeException(sql, e);
		}
	}

	/** First column of the first row as an int, 0 when there is no row or it is null. */
	public static int getIntFromFirstColumn(String sql, Object... params) {
		String v = getStringFromFirstColumn(sql, params);
		return v == null ? 0 : new BigDecimal(v).intValue();
	}
}
