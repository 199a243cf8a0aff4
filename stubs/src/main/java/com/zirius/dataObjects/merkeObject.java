// Stand-in for the ERP framework's data object of table merke: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class merkeObject extends ObjectDataKey {
	private int merkeid;
	private String navn;
	public int getMerkeid() { return merkeid; }
	public void setMerkeid(int v) { firePropertyChange("merkeid", merkeid, merkeid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
}
