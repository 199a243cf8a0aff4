// Stands in for the ERP framework's id/name chooser filled by an SQL query through jData, its
// selected id optionally bound to a value model.
package com.zirius.olfi.tool.components;

import com.jgoodies.binding.value.ValueModel;
import com.zirius.db.jData;
import com.zirius.gui.components.idnamecombotable.DefaultIdNameRow;
import com.zirius.gui.components.idnamecombotable.IdNameComboTable;
import com.zirius.gui.components.idnamecombotable.IdNameRow;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class IdNameJDataComboTable extends IdNameComboTable {

	private boolean adjusting;

	/**
	 * Rows are "select idColumn, nameColumn from table [where where] order by nameColumn". With a
	 * model, the model's value selects the row and a chosen row's id is written back (as an
	 * Integer when the model holds a number).
	 */
	public IdNameJDataComboTable(String idColumn, String nameColumn, String table, String where, boolean emptyRow,
			Icon icon, String selectedId, boolean showId, final ValueModel model) {
		super(selectedId, rows(idColumn, nameColumn, table, where), emptyRow, icon, showId);
		if (model == null) {
			return;
		}
		select(model.getValue());
		model.addValueChangeListener(e -> select(e.getNewValue()));
		addActionListener(e -> {
			IdNameRow row = (IdNameRow) getSelectedItem();
			if (adjusting || row == null) {
				return;
			}
			String id = row.getId();
			model.setValue(model.getValue() instanceof Number ? Integer.valueOf(id.isEmpty() ? "0" : id) : id);
		});
	}

	private void select(Object value) {
		adjusting = true;
		setSelectedId(String.valueOf(value));
		adjusting = false;
	}

	private static List<IdNameRow> rows(String idColumn, String nameColumn, String table, String where) {
		List<IdNameRow> rows = new ArrayList<>();
		try (jData sql = new jData()) {
			sql.query("select " + idColumn + ", " + nameColumn + " from " + table + (where == null ? "" : " where " + where)
					+ " order by " + nameColumn);
			if (sql.gotoFirst()) {
				do {
					rows.add(new DefaultIdNameRow(sql.getPropertyNotNull(idColumn), sql.getPropertyNotNull(nameColumn), ""));
				} while (sql.gotoNext());
			}
		}
		return rows;
	}
}
