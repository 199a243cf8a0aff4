// Stand-in for the ERP framework's data object of table selger: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.util.Date;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class selgerObject extends ObjectDataKey {
	private String selgerid;
	private String navn;
	private String brukernavn;
	private String passord;
	private String kasseprofil;
	private String avdelingid;
	private int lagerid;
	private String mobil;
	private boolean systembruker;
	private boolean kassesperret;
	private Date gyldigfra;
	private Date gyldigtil;
	public String getSelgerid() { return selgerid; }
	public void setSelgerid(String v) { firePropertyChange("selgerid", selgerid, selgerid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
	public String getBrukernavn() { return brukernavn; }
	public void setBrukernavn(String v) { firePropertyChange("brukernavn", brukernavn, brukernavn = v); }
	public String getPassord() { return passord; }
	public void setPassord(String v) { firePropertyChange("passord", passord, passord = v); }
	public String getKasseprofil() { return kasseprofil; }
	public void setKasseprofil(String v) { firePropertyChange("kasseprofil", kasseprofil, kasseprofil = v); }
	public String getAvdelingid() { return avdelingid; }
	public void setAvdelingid(String v) { firePropertyChange("avdelingid", avdelingid, avdelingid = v); }
	public int getLagerid() { return lagerid; }
	public void setLagerid(int v) { firePropertyChange("lagerid", lagerid, lagerid = v); }
	public String getMobil() { return mobil; }
	public void setMobil(String v) { firePropertyChange("mobil", mobil, mobil = v); }
	public boolean getSystembruker() { return systembruker; }
	public void setSystembruker(boolean v) { firePropertyChange("systembruker", systembruker, systembruker = v); }
	public boolean getKassesperret() { return kassesperret; }
	public void setKassesperret(boolean v) { firePropertyChange("kassesperret", kassesperret, kassesperret = v); }
	public Date getGyldigfra() { return gyldigfra; }
	public void setGyldigfra(Date v) { firePropertyChange("gyldigfra", gyldigfra, gyldigfra = v); }
	public Date getGyldigtil() { return gyldigtil; }
	public void setGyldigtil(Date v) { firePropertyChange("gyldigtil", gyldigtil, gyldigtil = v); }
}
