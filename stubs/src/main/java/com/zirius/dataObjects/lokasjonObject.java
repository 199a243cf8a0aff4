// Stand-in for the ERP framework's data object of table lokasjon: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class lokasjonObject extends ObjectDataKey {
	private int lokasjonid;
	private int lagerid;
	private String navn;
	public int getLokasjonid() { return lokasjonid; }
	public void setLokasjonid(int v) { firePropertyChange("lokasjonid", lokasjonid, lokasjonid = v); }
	public int getLagerid() { return lagerid; }
	public void setLagerid(int v) { firePropertyChange("lagerid", lagerid, lagerid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
}
