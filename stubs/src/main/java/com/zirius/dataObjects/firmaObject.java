// Stand-in for the ERP framework's data object of table firma: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class firmaObject extends ObjectDataKey {
	private int firmaid;
	private String navn;
	private String adresse1;
	private String postnrid;
	private String poststed;
	private String orgnr;
	private String telefon;
	private boolean foretagsregisteret;
	private String akontovareid;
	private String delfakturavareid;
	private boolean bruklinjerabatt;
	private boolean fastprisavtaler;
	public int getFirmaid() { return firmaid; }
	public void setFirmaid(int v) { firePropertyChange("firmaid", firmaid, firmaid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
	public String getAdresse1() { return adresse1; }
	public void setAdresse1(String v) { firePropertyChange("adresse1", adresse1, adresse1 = v); }
	public String getPostnrid() { return postnrid; }
	public void setPostnrid(String v) { firePropertyChange("postnrid", postnrid, postnrid = v); }
	public String getPoststed() { return poststed; }
	public void setPoststed(String v) { firePropertyChange("poststed", poststed, poststed = v); }
	public String getOrgnr() { return orgnr; }
	public void setOrgnr(String v) { firePropertyChange("orgnr", orgnr, orgnr = v); }
	public String getTelefon() { return telefon; }
	public void setTelefon(String v) { firePropertyChange("telefon", telefon, telefon = v); }
	public boolean getForetagsregisteret() { return foretagsregisteret; }
	public void setForetagsregisteret(boolean v) { firePropertyChange("foretagsregisteret", foretagsregisteret, foretagsregisteret = v); }
	public String getAkontovareid() { return akontovareid; }
	public void setAkontovareid(String v) { firePropertyChange("akontovareid", akontovareid, akontovareid = v); }
	public String getDelfakturavareid() { return delfakturavareid; }
	public void setDelfakturavareid(String v) { firePropertyChange("delfakturavareid", delfakturavareid, delfakturavareid = v); }
	public boolean getBruklinjerabatt() { return bruklinjerabatt; }
	public void setBruklinjerabatt(boolean v) { firePropertyChange("bruklinjerabatt", bruklinjerabatt, bruklinjerabatt = v); }
	public boolean getFastprisavtaler() { return fastprisavtaler; }
	public void setFastprisavtaler(boolean v) { firePropertyChange("fastprisavtaler", fastprisavtaler, fastprisavtaler = v); }
}
