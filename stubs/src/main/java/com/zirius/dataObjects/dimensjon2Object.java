// Stand-in for the ERP framework's data object of table dimensjon2: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class dimensjon2Object extends ObjectDataKey {
	private String dimensjon2id;
	private String navn;
	public String getDimensjon2id() { return dimensjon2id; }
	public void setDimensjon2id(String v) { firePropertyChange("dimensjon2id", dimensjon2id, dimensjon2id = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
}
