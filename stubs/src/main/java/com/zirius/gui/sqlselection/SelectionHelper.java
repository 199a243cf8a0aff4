// Stand-in for the ERP framework's selection helpers: the columns of a table read from the database.
package com.zirius.gui.sqlselection;

import com.zirius.core.util.maps.SetMap;
import com.zirius.db.jData;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class SelectionHelper {
	/** The table mapped to its column names. */
	public static SetMap<String, String> createSingleTableSetMap(String table) {
		SetMap<String, String> map = new SetMap<>();
		try (jData d = new jData()) {
			ResultSetMetaData md = d.queryPreparedStatment("select * from " + table + " limit 0", null).getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				map.add(table, md.getColumnLabel(i).toLowerCase());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return map;
	}
}
