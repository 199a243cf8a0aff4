// Stand-in for the ERP framework's data object of table prosjekt: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class prosjektObject extends ObjectDataKey {
	private String prosjektid;
	private String navn;
	public String getProsjektid() { return prosjektid; }
	public void setProsjektid(String v) { firePropertyChange("prosjektid", prosjektid, prosjektid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
}
