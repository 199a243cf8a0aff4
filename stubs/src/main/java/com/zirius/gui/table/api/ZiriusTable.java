// Stand-in for the ERP framework's table: a JTable with one column per bean property of its rows.
package com.zirius.gui.table.api;

import java.util.List;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import org.apache.commons.beanutils.PropertyUtils;

public class ZiriusTable<R> extends JTable {
	private List<?> rows = List.of();

	public ZiriusTable(final List<String> columns) {
		setModel(new AbstractTableModel() {
			public int getRowCount() {
				return rows.size();
			}

			public int getColumnCount() {
				return columns.size();
			}

			public String getColumnName(int c) {
				return columns.get(c);
			}

			public Object getValueAt(int r, int c) {
				try {
					return PropertyUtils.getProperty(rows.get(r), columns.get(c));
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public void setRows(List<?> rows) {
		this.rows = rows;
		((AbstractTableModel) getModel()).fireTableDataChanged();
	}
}
