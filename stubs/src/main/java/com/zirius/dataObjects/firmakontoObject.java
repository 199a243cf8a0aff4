// Stand-in for the ERP framework's data object of table firmakonto: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class firmakontoObject extends ObjectDataKey {
	private int firmakontoid;
	private String navn;
	public int getFirmakontoid() { return firmakontoid; }
	public void setFirmakontoid(int v) { firePropertyChange("firmakontoid", firmakontoid, firmakontoid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
}
