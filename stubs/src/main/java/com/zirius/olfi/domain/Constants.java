// Stand-in for the ERP framework's constants: the database server this program works against.
package com.zirius.olfi.domain;

import com.zirius.db.jData;
import java.sql.SQLException;

public class Constants {
	public static String currentserver = server();

	private static String server() {
		try (jData d = new jData()) {
			return d.conn.getMetaData().getURL();
		} catch (SQLException | RuntimeException e) {
			return "";
		}
	}
}
