// Stand-in for the ERP framework's data object of table leverandor: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class leverandorObject extends ObjectDataKey {
	private int leverandorid;
	private String navn;
	private String valutaid;
	public int getLeverandorid() { return leverandorid; }
	public void setLeverandorid(int v) { firePropertyChange("leverandorid", leverandorid, leverandorid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
	public String getValutaid() { return valutaid; }
	public void setValutaid(String v) { firePropertyChange("valutaid", valutaid, valutaid = v); }
}
