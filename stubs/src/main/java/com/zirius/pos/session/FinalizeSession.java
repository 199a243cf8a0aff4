// Stand-in for the ERP framework's closing of an imported till session: its cash sales go to the
// statistics (stathode/statlinje, same ids) under the invoice journal, and its payments are marked
// posted (with the department, when given).
package com.zirius.pos.session;

import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.db.SqlUtil;
import com.zirius.db.jData;
import com.zirius.pos.imp.PosImpUtil;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

public class FinalizeSession {
	private static final String SALES = "select hodeid from hode where ordretypeid=901 and workstationid=? and sessionid=?";

	public static void doFinalize(rep_nodeObject session, int journalID, boolean flag, String avdelingid) throws Exception {
		String prop = "select prop_desc from rep_props where node_id=? and prop_type_id=?";
		String ws = SqlUtil.getStringFromFirstColumn(prop, session.getNode_id(), PosImpUtil.WORKSTATION);
		String id = SqlUtil.getStringFromFirstColumn(prop, session.getNode_id(), PosImpUtil.SESSION);
		try (jData d = new jData()) {
			copy(d, "linje", "statlinje", "linjeid, hodeid", "statlinjeid, stathodeid", "hodeid in (" + SALES + ")", journalID, ws, id);
			copy(d, "hode", "stathode", "hodeid", "stathodeid", "hodeid in (" + SALES + ")", journalID, ws, id);
			update(d, "update paymenttrans set updated=1, avdelingid=coalesce(?, avdelingid) where workstationid=? and sessionid=?", avdelingid, ws, id);
			update(d, "delete from linje where hodeid in (" + SALES + ")", ws, id);
			update(d, "delete from hode where ordretypeid=901 and workstationid=? and sessionid=?", ws, id);
		}
	}

	/** Copies the rows of from that match where into to: the columns both have, the key columns to the
	 *  renamed ones, and the journal number. */
	private static void copy(jData d, String from, String to, String keys, String toKeys, String where, int journal, Object... values) throws Exception {
		List<String> cols = columns(d, to);
		cols.retainAll(columns(d, from));
		cols.removeAll(List.of(toKeys.split(", ")));
		String c = String.join(", ", cols);
		Object[] v = new Object[values.length + 1];
		v[0] = journal;
		System.arraycopy(values, 0, v, 1, values.length);
		update(d, "insert into " + to + " (" + c + ", " + toKeys + ", journalnr) select " + c + ", " + keys + ", ? from " + from + " where " + where, v);
	}

	private static List<String> columns(jData d, String table) throws Exception {
		ResultSetMetaData md = d.queryPreparedStatment("select * from " + table + " limit 0", null).getMetaData();
		List<String> l = new ArrayList<>();
		for (int i = 1; i <= md.getColumnCount(); i++)
			l.add(md.getColumnName(i).toLowerCase());
		return l;
	}

	private static void update(jData d, String sql, Object... values) throws Exception {
		try (PreparedStatement p = d.conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				p.setObject(i + 1, values[i]);
			p.executeUpdate();
		}
	}
}
