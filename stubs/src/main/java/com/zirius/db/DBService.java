// Stand-in for the ERP framework's table service: reads and stores the data objects of one class in
// the table named like the class without "Object"; each bean property is the column of that name.
package com.zirius.db;

import com.zirius.dataObjects.utils.ModelList;
import com.zirius.dataObjects.utils.ObjectDataKey;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DBService<T> {
	private static final Set<Class<?>> COLUMN_TYPES = Set.of(String.class, int.class, long.class, double.class,
			boolean.class, BigDecimal.class, Date.class, Timestamp.class, byte[].class);

	private final Class<T> type;
	private final String table;
	private final String keyColumn;
	private final List<PropertyDescriptor> columns = new ArrayList<>();
	private PropertyDescriptor key;
	private T model;
	private final List<String> persistentWhere = new ArrayList<>();
	private final List<String> where = new ArrayList<>();
	private final List<Object> whereValues = new ArrayList<>();
	private String orderBy;
	private boolean descending;
	private boolean limit = true;

	public DBService(Class<T> type) {
		this.type = type;
		table = table(type);
		keyColumn = keyColumn(table);
		try {
			for (PropertyDescriptor p : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
				if (p.getReadMethod() != null && p.getWriteMethod() != null && COLUMN_TYPES.contains(p.getPropertyType())
						&& !p.getName().equals("dbkey")) {
					columns.add(p);
					if (column(p).equals(keyColumn))
						key = p;
				}
			}
		} catch (IntrospectionException e) {
			throw new RuntimeException(e);
		}
		model = create();
	}

	public static String table(Class<?> type) {
		return type.getSimpleName().replaceFirst("Object$", "").toLowerCase();
	}

	/** The primary key column of a table: <table>id, except where the tables name it otherwise. */
	public static String keyColumn(String table) {
		switch (table.toLowerCase()) {
		case "varer": return "vareid";
		case "ziriuslog": return "logid";
		case "rep_node": return "node_id";
		default: return table.toLowerCase() + "id";
		}
	}

	private static String column(PropertyDescriptor p) {
		return p.getName().toLowerCase();
	}

	private T create() {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public T ny() {
		return model = create();
	}

	public T getModel() {
		return model;
	}

	public void setCurrentModel(T model) {
		this.model = model;
	}

	/** how 4: the row with the given primary key; otherwise the first row of the where. */
	public boolean hente(int how, Object keyValue) {
		List<T> rows = how == 4 ? select(" where " + keyColumn + " = ?", new Object[] { keyValue }, 1) : select(1);
		if (rows.isEmpty())
			return false;
		model = rows.get(0);
		return true;
	}

	public void setWhere(String column, Object value) {
		where.clear();
		whereValues.clear();
		addWhere(column, value, "=");
	}

	public void addWhere(String column, Object value, String operator) {
		where.add(column + " " + operator + " ?");
		whereValues.add(value);
	}

	public void addPersistentWhere(String sql) {
		persistentWhere.add("(" + sql + ")");
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	/** 1 sorts descending. */
	public void setOrderType(int orderType) {
		descending = orderType == 1;
	}

	public void useLimit(boolean limit) {
		this.limit = limit;
	}

	public List<T> getResult() {
		return select(0);
	}

	public ModelList<T> getAll() {
		return new ModelList<>(select(0));
	}

	/** At most max rows while the limit is in use; the flag is not used by this stand-in. */
	public ModelList<T> getAll(boolean flag, int max) {
		return new ModelList<>(select(limit ? max : 0));
	}

	private List<T> select(int max) {
		List<String> all = new ArrayList<>(persistentWhere);
		all.addAll(where);
		String sql = all.isEmpty() ? "" : " where " + String.join(" and ", all);
		if (orderBy != null)
			sql += " order by " + orderBy + (descending ? " desc" : "");
		return select(sql, whereValues.toArray(), max);
	}

	private List<T> select(String tail, Object[] values, int max) {
		String sql = "select * from " + table + tail + (max > 0 ? " limit " + max : "");
		List<T> rows = new ArrayList<>();
		try (jData d = new jData()) {
			ResultSet rs = d.queryPreparedStatment(sql, values);
			ResultSetMetaData md = rs.getMetaData();
			Set<String> labels = new HashSet<>();
			for (int i = 1; i <= md.getColumnCount(); i++)
				labels.add(md.getColumnLabel(i).toLowerCase());
			while (rs.next()) {
				T o = create();
				for (PropertyDescriptor p : columns) {
					if (!labels.contains(column(p)))
						continue;
					Object v = rs.getObject(column(p), readAs(p));
					if (v != null || !p.getPropertyType().isPrimitive())
						p.getWriteMethod().invoke(o, v);
				}
				((ObjectDataKey) o).setDbkey(rs.getString(keyColumn));
				rows.add(o);
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new RuntimeException(sql, e);
		}
		return rows;
	}

	/** The class to read a column as for a property (primitives boxed, Date as Timestamp). */
	private static Class readAs(PropertyDescriptor p) {
		Class<?> c = p.getPropertyType();
		return c == int.class ? Integer.class : c == long.class ? Long.class : c == double.class ? Double.class
				: c == boolean.class ? Boolean.class : c == Date.class ? Timestamp.class : c;
	}

	/** Inserts an object that has no dbkey (a zero or empty key is generated), else updates its row. */
	public boolean lagre(T obj) {
		ObjectDataKey o = (ObjectDataKey) obj;
		try (jData d = new jData()) {
			Object keyValue = key.getReadMethod().invoke(obj);
			boolean newKey = keyValue == null || "".equals(keyValue) || Integer.valueOf(0).equals(keyValue);
			List<PropertyDescriptor> cols = new ArrayList<>(columns);
			if (o.getDbkey() == null && newKey)
				cols.remove(key);
			List<Object> values = new ArrayList<>();
			List<String> names = new ArrayList<>();
			for (PropertyDescriptor p : cols) {
				names.add(column(p));
				values.add(p.getReadMethod().invoke(obj));
			}
			String sql;
			if (o.getDbkey() == null) {
				sql = "insert into " + table + " (" + String.join(", ", names) + ") values (" + String.join(", ", Collections.nCopies(names.size(), "?")) + ")";
			} else {
				sql = "update " + table + " set " + String.join(" = ?, ", names) + " = ? where " + keyColumn + " = ?";
				values.add(o.getDbkey());
			}
			try (PreparedStatement p = d.conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
				jData.setParams(p, values.toArray());
				p.executeUpdate();
				if (o.getDbkey() == null && newKey) {
					ResultSet rs = p.getGeneratedKeys();
					rs.next();
					key.getWriteMethod().invoke(obj, rs.getObject(1, readAs(key)));
				}
			}
			o.setDbkey(String.valueOf(key.getReadMethod().invoke(obj)));
			return true;
		} catch (SQLException | ReflectiveOperationException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Deletes the object's row; returns the number of rows deleted. */
	public int delete(T obj) {
		try (jData d = new jData(); PreparedStatement p = d.conn.prepareStatement("delete from " + table + " where " + keyColumn + " = ?")) {
			jData.setParams(p, new Object[] { key.getReadMethod().invoke(obj) });
			return p.executeUpdate();
		} catch (SQLException | ReflectiveOperationException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
