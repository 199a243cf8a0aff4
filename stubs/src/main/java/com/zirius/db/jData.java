// Stand-in for the ERP framework's SQL cursor: runs SQL on the one shared connection and reads the
// current row by column label.
package com.zirius.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

public class jData implements AutoCloseable {
	private static Connection shared;

	public Connection conn = shared;
	private Statement stmt;
	private ResultSet rs;

	public static void connect(String url, String user, String password) throws SQLException {
		shared = DriverManager.getConnection(url, user, password);
	}

	public void query(String sql) {
		try {
			close();
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(sql);
		} catch (SQLException e) {
			throw new RuntimeException(sql, e);
		}
	}

	public ResultSet queryPreparedStatment(String sql, Object[] params) {
		try {
			close();
			PreparedStatement p = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			setParams(p, params);
			stmt = p;
			return rs = p.executeQuery();
		} catch (SQLException e) {
			throw new RuntimeException(sql, e);
		}
	}

	public int queryUpdateInt(String sql) {
		int n = queryUpdateIntNoWarning(sql);
		if (n == 0)
			System.err.println("Ingen rader oppdatert: " + sql);
		return n;
	}

	public int queryUpdateIntNoWarning(String sql) {
		try (Statement s = conn.createStatement()) {
			return s.executeUpdate(sql);
		} catch (SQLException e) {
			throw new RuntimeException(sql, e);
		}
	}

	public boolean gotoFirst() {
		try {
			return rs.first();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean gotoNext() {
		try {
			return rs.next();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private interface Getter<V> {
		V get(String label) throws SQLException;
	}

	/** Reads a column of the current row by label, without a leading "table." part (labels match case-insensitively). */
	private static <V> V read(String name, Getter<V> g) {
		try {
			return g.get(name.substring(name.lastIndexOf('.') + 1));
		} catch (SQLException e) {
			throw new RuntimeException(name, e);
		}
	}

	public Object getProperty(String name) { return read(name, rs::getObject); }
	public String getPropertyString(String name) { return read(name, rs::getString); }
	public int getPropertyint(String name) { return read(name, rs::getInt); }
	public BigDecimal getPropertyBigDecimal(String name) { return read(name, rs::getBigDecimal); }
	public Timestamp getPropertyTimeStamp(String name) { return read(name, rs::getTimestamp); }

	public String getPropertyNotNull(String name) {
		String v = getPropertyString(name);
		return v == null ? "" : v;
	}

	public BigDecimal getPropertyBigDecimalNotNull(String name) {
		BigDecimal v = getPropertyBigDecimal(name);
		return v == null ? BigDecimal.ZERO : v;
	}

	/** Closes the statement and its result; the shared connection stays open. */
	@Override
	public void close() {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		stmt = null;
		rs = null;
	}

	/** Binds values in order; a java.util.Date is bound as a timestamp. */
	static void setParams(PreparedStatement p, Object[] params) throws SQLException {
		for (int i = 0; params != null && i < params.length; i++) {
			Object v = params[i];
			if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof Timestamp))
				v = new Timestamp(((java.util.Date) v).getTime());
			p.setObject(i + 1, v);
		}
	}
}
