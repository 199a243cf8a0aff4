// Stand-in for the ERP framework's data object of table avdeling: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class avdelingObject extends ObjectDataKey {
	private String avdelingid;
	private String navn;
	private String mobil;
	private boolean passiv;
	public String getAvdelingid() { return avdelingid; }
	public void setAvdelingid(String v) { firePropertyChange("avdelingid", avdelingid, avdelingid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
	public String getMobil() { return mobil; }
	public void setMobil(String v) { firePropertyChange("mobil", mobil, mobil = v); }
	public boolean getPassiv() { return passiv; }
	public void setPassiv(boolean v) { firePropertyChange("passiv", passiv, passiv = v); }
}
