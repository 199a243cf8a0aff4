// Stand-in for the ERP framework's data object of table betalingsbet: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class betalingsbetObject extends ObjectDataKey {
	private int betalingsbetid;
	private String navn;
	public int getBetalingsbetid() { return betalingsbetid; }
	public void setBetalingsbetid(int v) { firePropertyChange("betalingsbetid", betalingsbetid, betalingsbetid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
}
