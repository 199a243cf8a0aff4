// Stand-in for the ERP framework's selection comparisons; the type is the SQL operator.
package com.zirius.gui.sqlselection.equality;

public enum EqualityTypes {
	EQUALTO("="), GREATERTHAN(">"), BETWEEN("between");

	private final String type;

	EqualityTypes(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
