// Stand-in for the ERP framework's data object of table leveringsadr: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class leveringsadrObject extends ObjectDataKey {
	private int leveringsadrid;
	private int kundeid;
	private String navn;
	private String adresse1;
	private String adresse2;
	private String adresse3;
	private String postnrid;
	private String poststed;
	private boolean standard;
	public int getLeveringsadrid() { return leveringsadrid; }
	public void setLeveringsadrid(int v) { firePropertyChange("leveringsadrid", leveringsadrid, leveringsadrid = v); }
	public int getKundeid() { return kundeid; }
	public void setKundeid(int v) { firePropertyChange("kundeid", kundeid, kundeid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
	public String getAdresse1() { return adresse1; }
	public void setAdresse1(String v) { firePropertyChange("adresse1", adresse1, adresse1 = v); }
	public String getAdresse2() { return adresse2; }
	public void setAdresse2(String v) { firePropertyChange("adresse2", adresse2, adresse2 = v); }
	public String getAdresse3() { return adresse3; }
	public void setAdresse3(String v) { firePropertyChange("adresse3", adresse3, adresse3 = v); }
	public String getPostnrid() { return postnrid; }
	public void setPostnrid(String v) { firePropertyChange("postnrid", postnrid, postnrid = v); }
	public String getPoststed() { return poststed; }
	public void setPoststed(String v) { firePropertyChange("poststed", poststed, poststed = v); }
	public boolean getStandard() { return standard; }
	public void setStandard(boolean v) { firePropertyChange("standard", standard, standard = v); }
}
