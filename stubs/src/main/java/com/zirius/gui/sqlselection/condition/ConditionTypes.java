// Stand-in for the ERP framework's selection conditions: how a selection field joins the others.
package com.zirius.gui.sqlselection.condition;

public enum ConditionTypes {
	AND("and");

	private final String type;

	ConditionTypes(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
