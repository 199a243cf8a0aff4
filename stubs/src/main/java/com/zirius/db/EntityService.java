// Stand-in for the ERP framework's static data object look-ups, built on DBService.
package com.zirius.db;

import java.util.List;

public class EntityService {
	public static <T> T get(Class<T> type, Object key) {
		DBService<T> d = new DBService<>(type);
		return d.hente(4, key) ? d.getModel() : null;
	}

	public static <T> T getFirst(Class<T> type, String where) {
		DBService<T> d = new DBService<>(type);
		d.addPersistentWhere(where);
		return d.hente(0, null) ? d.getModel() : null;
	}

	public static <T> List<T> getAll(Class<T> type) {
		return new DBService<>(type).getResult();
	}

	public static <T> List<T> getAll(Class<T> type, String where) {
		return getAll(type, where, null, false);
	}

	/** The flag is not used by this stand-in. */
	public static <T> List<T> getAll(Class<T> type, String where, String orderBy, boolean flag) {
		DBService<T> d = new DBService<>(type);
		d.addPersistentWhere(where);
		d.setOrderBy(orderBy);
		return d.getResult();
	}

	/** The name column (navn, varenavn in varer) of the row with the given key, or null. */
	public static String getName(Class<?> type, Object key) {
		String table = DBService.table(type);
		return SqlUtil.getStringFromFirstColumn("select " + (table.equals("varer") ? "varenavn" : "navn") + " from " + table + " where "
				+ DBService.keyColumn(table) + " = ?", key);
	}

	public static boolean save(Object o) {
		return new DBService(o.getClass()).lagre(o);
	}
}
