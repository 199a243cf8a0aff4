// Stand-in for the ERP framework's data object of table kontaktpers: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class kontaktpersObject extends ObjectDataKey {
	private int kontaktpersid;
	private int kundeid;
	private String navn;
	private String mobilnr;
	private String email;
	private String telefon;
	private boolean standard;
	public int getKontaktpersid() { return kontaktpersid; }
	public void setKontaktpersid(int v) { firePropertyChange("kontaktpersid", kontaktpersid, kontaktpersid = v); }
	public int getKundeid() { return kundeid; }
	public void setKundeid(int v) { firePropertyChange("kundeid", kundeid, kundeid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
	public String getMobilnr() { return mobilnr; }
	public void setMobilnr(String v) { firePropertyChange("mobilnr", mobilnr, mobilnr = v); }
	public String getEmail() { return email; }
	public void setEmail(String v) { firePropertyChange("email", email, email = v); }
	public String getTelefon() { return telefon; }
	public void setTelefon(String v) { firePropertyChange("telefon", telefon, telefon = v); }
	public boolean getStandard() { return standard; }
	public void setStandard(boolean v) { firePropertyChange("standard", standard, standard = v); }
}
