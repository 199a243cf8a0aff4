// Stand-in for the ERP framework's data object of table dimensjon1: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class dimensjon1Object extends ObjectDataKey {
	private String dimensjon1id;
	private String navn;
	public String getDimensjon1id() { return dimensjon1id; }
	public void setDimensjon1id(String v) { firePropertyChange("dimensjon1id", dimensjon1id, dimensjon1id = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
}
