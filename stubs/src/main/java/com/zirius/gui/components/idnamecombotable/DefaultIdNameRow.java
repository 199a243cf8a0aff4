// Stands in for the ERP framework's id/name row with an extra text.
package com.zirius.gui.components.idnamecombotable;

public class DefaultIdNameRow implements IdNameRow {

	private final String id;
	private final String name;
	private final String info;

	public DefaultIdNameRow(String id, String name, String info) {
		this.id = id;
		this.name = name;
		this.info = info;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return info == null || info.isEmpty() ? name : name + " " + info;
	}
}
