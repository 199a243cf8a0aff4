// Stand-in for the ERP framework's data object of table melding: a JavaBean whose properties are its
// columns; a new note is registered (regdato) at its creation.
package com.zirius.dataObjects;

import java.sql.Timestamp;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class meldingObject extends ObjectDataKey {
	private int meldingid;
	private int hodeid;
	private String tekst;
	private String selgerid;
	private boolean internt;
	private Timestamp regdato = new Timestamp(System.currentTimeMillis());
	public int getMeldingid() { return meldingid; }
	public void setMeldingid(int v) { firePropertyChange("meldingid", meldingid, meldingid = v); }
	public int getHodeid() { return hodeid; }
	public void setHodeid(int v) { firePropertyChange("hodeid", hodeid, hodeid = v); }
	public String getTekst() { return tekst; }
	public void setTekst(String v) { firePropertyChange("tekst", tekst, tekst = v); }
	public String getSelgerid() { return selgerid; }
	public void setSelgerid(String v) { firePropertyChange("selgerid", selgerid, selgerid = v); }
	public boolean getInternt() { return internt; }
	public void setInternt(boolean v) { firePropertyChange("internt", internt, internt = v); }
	public Timestamp getRegdato() { return regdato; }
	public void setRegdato(Timestamp v) { firePropertyChange("regdato", regdato, regdato = v); }
}
