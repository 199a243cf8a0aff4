// Stand-in for the ERP framework's data object of table sokegruppe2: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class sokegruppe2Object extends ObjectDataKey {
	private int sokegruppe2id;
	private String navn;
	public int getSokegruppe2id() { return sokegruppe2id; }
	public void setSokegruppe2id(int v) { firePropertyChange("sokegruppe2id", sokegruppe2id, sokegruppe2id = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
}
