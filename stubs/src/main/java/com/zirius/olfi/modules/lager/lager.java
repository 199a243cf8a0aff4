// Stand-in for the ERP framework's stock: lots of a product per warehouse in table varefifo.
// innkjopstatus 0 is on hand, 2 ordered from a supplier; status2 0 is free, 1 reserved for an order
// line (hodeid, linjeid), 2 delivered. On hand is what is neither ordered nor delivered.
package com.zirius.olfi.modules.lager;

import com.zirius.dataObjects.linjeObject;
import com.zirius.db.SqlUtil;
import com.zirius.db.jData;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class lager {
	/** Reserve from the stock on hand. */
	public static final int _ALLE = 0;
	/** Reserve from what is ordered from suppliers. */
	public static final int _INNKJOP = 1;

	private static BigDecimal sum(String where, Object... params) {
		String s = SqlUtil.getStringFromFirstColumn("select sum(antall) from varefifo where " + where, params);
		return s == null ? BigDecimal.ZERO : new BigDecimal(s);
	}

	public static BigDecimal getAntallPaaLagerTotalt(String vareid) {
		return sum("vareid = ? and innkjopstatus < 2 and status2 < 2", vareid);
	}

	/** On hand in a warehouse, at one location or (null) all. */
	public static BigDecimal getAntallpaaLager(String vareid, int lagerid, Integer lokasjonid) {
		if (lokasjonid == null)
			return sum("vareid = ? and lagerid = ? and innkjopstatus < 2 and status2 < 2", vareid, lagerid);
		return sum("vareid = ? and lagerid = ? and lokasjonid = ? and innkjopstatus < 2 and status2 < 2", vareid, lagerid, lokasjonid);
	}

	/** On hand in a warehouse, at one location or (0) all. */
	public static BigDecimal antallPaaLager(String vareid, int lagerid, int lokasjonid) {
		return getAntallpaaLager(vareid, lagerid, lokasjonid == 0 ? null : lokasjonid);
	}

	public static BigDecimal getAntallpaaLager(linjeObject l) {
		return getAntallpaaLager(l.getVareid(), l.getLagerid(), null);
	}

	public static BigDecimal antallPaaInnkjop(String vareid, int lagerid) {
		return sum("vareid = ? and lagerid = ? and innkjopstatus >= 2 and status2 < 2", vareid, lagerid);
	}

	/**
	 * Reserves free lots (oldest first, lots with serial numbers only by SerienrUtil) for what the
	 * line still lacks, and sets antalllevert to what is reserved and antallrest to the rest. A
	 * line without stock control, or a return, counts as delivered. The flags are not used by this
	 * stand-in.
	 */
	public static void setLinjeTilPlukket(linjeObject l, boolean visMelding, int fra, boolean tving) {
		if (!l.getLagerstyring() || l.getAntall().signum() <= 0) {
			l.setAntalllevert(l.getAntall());
			l.setAntallrest(BigDecimal.ZERO);
			return;
		}
		BigDecimal mangler = l.getAntall().subtract(reservert(l));
		if (mangler.signum() > 0)
			mangler = flytt(l, mangler, 1, fra == _INNKJOP ? "innkjopstatus >= 2" : "innkjopstatus < 2");
		mangler = mangler.max(BigDecimal.ZERO);
		l.setAntalllevert(l.getAntall().subtract(mangler));
		l.setAntallrest(mangler);
	}

	private static BigDecimal reservert(linjeObject l) {
		return sum("hodeid = ? and linjeid = ? and status2 = 1", l.getHodeid(), l.getLinjeid());
	}

	/**
	 * Takes the line's stock out as delivered: its reserved lots, then free lots on hand for the
	 * rest; what stock lacks is booked as a negative lot, and a returned quantity goes back on hand.
	 */
	public static void lever(linjeObject l) {
		BigDecimal rest = l.getAntall().subtract(reservert(l));
		oppdater("update varefifo set status2 = 2 where hodeid = ? and linjeid = ? and status2 = 1", l.getHodeid(), l.getLinjeid());
		if (rest.signum() > 0)
			rest = flytt(l, rest, 2, "innkjopstatus < 2");
		if (rest.signum() != 0)
			leggInn(l.getVareid(), l.getLagerid(), 0, rest.negate());
		l.setAntalllevert(l.getAntall());
		l.setAntallrest(BigDecimal.ZERO);
	}

	/** A free lot on hand. */
	static void leggInn(String vareid, int lagerid, int lokasjonid, BigDecimal antall) {
		oppdater("insert into varefifo (vareid, lagerid, lokasjonid, antall) values (?, ?, ?, ?)", vareid, lagerid, lokasjonid, antall);
	}

	/** Gives up to mengde of the free lots (oldest first) to the line with the status; returns what was not found. */
	private static BigDecimal flytt(linjeObject l, BigDecimal mengde, int status, String kilde) {
		List<Object[]> lots = new ArrayList<>();
		try (jData d = new jData()) {
			ResultSet rs = d.queryPreparedStatment("select varefifoid, antall from varefifo where vareid = ? and lagerid = ? and hodeid = 0 and status2 = 0"
					+ " and antall > 0 and (serienrid is null or serienrid = '') and " + kilde + " order by varefifoid", new Object[] { l.getVareid(), l.getLagerid() });
			while (rs.next())
				lots.add(new Object[] { rs.getInt(1), rs.getBigDecimal(2) });
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		for (Object[] lot : lots) {
			if (mengde.signum() <= 0)
				break;
			BigDecimal antall = (BigDecimal) lot[1], ta = antall.min(mengde);
			if (ta.compareTo(antall) < 0) {
				oppdater("update varefifo set antall = antall - ? where varefifoid = ?", ta, lot[0]);
				oppdater("insert into varefifo (vareid, lagerid, linjeid, lokasjonid, hodeid, antall, innkjopstatus, status2)"
						+ " select vareid, lagerid, ?, lokasjonid, ?, ?, innkjopstatus, ? from varefifo where varefifoid = ?", l.getLinjeid(), l.getHodeid(), ta, status, lot[0]);
			} else {
				oppdater("update varefifo set hodeid = ?, linjeid = ?, status2 = ? where varefifoid = ?", l.getHodeid(), l.getLinjeid(), status, lot[0]);
			}
			mengde = mengde.subtract(ta);
		}
		return mengde;
	}

	static int oppdater(String sql, Object... params) {
		try (jData d = new jData(); PreparedStatement p = d.conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			return p.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(sql, e);
		}
	}
}
