// Stand-in for the ERP framework's number series: one row per name in table idbroker, counted up
// in a single statement so that every connection gets its own number.
package com.zirius.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class IDBroker {
	private static final IDBroker instance = new IDBroker();

	public static IDBroker getInstance() {
		return instance;
	}

	public int getNextID(String name) {
		return getNextID(name, 1);
	}

	/** The next number of the series; a new series starts at start. */
	public int getNextID(String name, int start) {
		String sql = "insert into idbroker (navn, id) values (?, last_insert_id(?)) on duplicate key update id = last_insert_id(id + 1)";
		try (jData d = new jData(); PreparedStatement p = d.conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			p.setString(1, name);
			p.setInt(2, start);
			p.executeUpdate();
			ResultSet rs = p.getGeneratedKeys();
			rs.next();
			return rs.getInt(1);
		} catch (SQLException e) {
			throw new RuntimeException(sql, e);
		}
	}

	public int getLastUsedId(String name) {
		return SqlUtil.getIntFromFirstColumn("select id from idbroker where navn = ?", name);
	}

	public int getNextFakturaJournalID() {
		return getNextID("FAKTURAJOURNAL");
	}
}
