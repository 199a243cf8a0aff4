// Stand-in for the ERP framework's data object of table sokegruppe1: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class sokegruppe1Object extends ObjectDataKey {
	private int sokegruppe1id;
	private String navn;
	public int getSokegruppe1id() { return sokegruppe1id; }
	public void setSokegruppe1id(int v) { firePropertyChange("sokegruppe1id", sokegruppe1id, sokegruppe1id = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
}
