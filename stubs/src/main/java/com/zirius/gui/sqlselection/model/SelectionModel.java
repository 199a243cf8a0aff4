// Stand-in for the ERP framework's selection model: the columns of each table and the selection
// fields that filter them.
package com.zirius.gui.sqlselection.model;

import com.zirius.core.util.maps.SetMap;

public class SelectionModel {
	private final SetMap<String, String> fields;
	private final SetMap<String, SelectionField> selections = new SetMap<>();

	public SelectionModel(SetMap<String, String> fields) {
		this.fields = fields;
	}

	public SetMap<String, String> getFields() {
		return fields;
	}

	public SetMap<String, SelectionField> getSelections() {
		return selections;
	}
}
