// Stands in for the ERP framework's id/name chooser, as a combo box (optionally led by an empty row).
package com.zirius.gui.components.idnamecombotable;

import com.zirius.core.exceptions.NotFoundException;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

public class IdNameComboTable extends JComboBox<IdNameRow> {

	public IdNameComboTable(String selectedId, List<IdNameRow> rows, boolean emptyRow) {
		this(selectedId, rows, emptyRow, null, false);
	}

	protected IdNameComboTable(String selectedId, List<IdNameRow> rows, boolean emptyRow, final Icon icon, final boolean showId) {
		if (emptyRow) {
			addItem(new DefaultIdNameRow("", "", ""));
		}
		for (IdNameRow row : rows) {
			addItem(row);
		}
		setSelectedId(selectedId);
		setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
				IdNameRow row = (IdNameRow) value;
				String text = row == null || row.getId().isEmpty() ? " " : showId ? row.getId() + " - " + row.getName() : row.getName();
				super.getListCellRendererComponent(list, text, index, selected, focus);
				setIcon(icon);
				return this;
			}
		});
	}

	/** The id of the selected row ("" for the empty row). */
	public String getSelectedId() throws NotFoundException {
		IdNameRow row = (IdNameRow) getSelectedItem();
		if (row == null) {
			throw new NotFoundException("Ingen rad valgt");
		}
		return row.getId();
	}

	/** Selects the row with this id, else the empty row if there is one, else nothing. */
	public void setSelectedId(String id) {
		for (int i = 0; i < getItemCount(); i++) {
			if (getItemAt(i).getId().equals(id)) {
				setSelectedIndex(i);
				return;
			}
		}
		setSelectedIndex(getItemCount() > 0 && getItemAt(0).getId().isEmpty() ? 0 : -1);
	}
}
