// Stand-in for the ERP framework's data object of table anleggsregister: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.util.Date;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class anleggsregisterObject extends ObjectDataKey {
	private int anleggsregisterid;
	private String navn;
	private String avdelingnavn;
	private String notat;
	private Date anskaffelsesdato;
	private boolean passiv;
	public int getAnleggsregisterid() { return anleggsregisterid; }
	public void setAnleggsregisterid(int v) { firePropertyChange("anleggsregisterid", anleggsregisterid, anleggsregisterid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
	public String getAvdelingnavn() { return avdelingnavn; }
	public void setAvdelingnavn(String v) { firePropertyChange("avdelingnavn", avdelingnavn, avdelingnavn = v); }
	public String getNotat() { return notat; }
	public void setNotat(String v) { firePropertyChange("notat", notat, notat = v); }
	public Date getAnskaffelsesdato() { return anskaffelsesdato; }
	public void setAnskaffelsesdato(Date v) { firePropertyChange("anskaffelsesdato", anskaffelsesdato, anskaffelsesdato = v); }
	public boolean getPassiv() { return passiv; }
	public void setPassiv(boolean v) { firePropertyChange("passiv", passiv, passiv = v); }
}
