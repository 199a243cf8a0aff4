// Stand-in for the ERP framework's database searcher: finds the rows of a data object's table whose
// key or text columns hold every typed word; the subclass says what a chosen row does.
package com.zirius.dataObjects.autosearch.searchers.database;

import com.zirius.dataObjects.utils.ObjectDataKey;
import com.zirius.db.DBService;
import com.zirius.db.jData;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSearcher<T extends ObjectDataKey> {
	private final Class<T> type;

	/** The code passes the conditions list empty; this stand-in does not use it. */
	public AbstractSearcher(T object, List<?> where) {
		type = (Class<T>) object.getClass();
	}

	public abstract void valueSelected(T t);

	/** At most 100 rows holding each whitespace-separated word of text. */
	public List<T> getSearchResult(String text) {
		String table = DBService.table(type);
		List<String> columns = new ArrayList<>();
		try (jData d = new jData()) {
			ResultSetMetaData md = d.queryPreparedStatment("select * from " + table + " limit 0", null).getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				if (String.class.getName().equals(md.getColumnClassName(i)) || md.getColumnLabel(i).equalsIgnoreCase(DBService.keyColumn(table)))
					columns.add(md.getColumnLabel(i));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		DBService<T> d = new DBService<>(type);
		for (String word : text.trim().split("\\s+"))
			d.addWhere("concat_ws(' ', " + String.join(", ", columns) + ")", "%" + word + "%", "like");
		return d.getAll(false, 100).getLinjer();
	}
}
