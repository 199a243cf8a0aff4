// Stand-in for the ERP framework's data object of table varejustering: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class varejusteringObject extends ObjectDataKey {
	private int varejusteringid;
	private String vareid;
	private String varenavn;
	private int lagerid;
	private BigDecimal antall = BigDecimal.ZERO;
	private BigDecimal kostpris = BigDecimal.ZERO;
	private BigDecimal enhetsfaktor = BigDecimal.ZERO;
	private String batchnr;
	private int bevegtxtid;
	private String bevegtxtnavn;
	private boolean oppdatert;
	private boolean skrevet;
	private String enhet;
	private int lokasjonid;
	public int getVarejusteringid() { return varejusteringid; }
	public void setVarejusteringid(int v) { firePropertyChange("varejusteringid", varejusteringid, varejusteringid = v); }
	public String getVareid() { return vareid; }
	public void setVareid(String v) { firePropertyChange("vareid", vareid, vareid = v); }
	public String getVarenavn() { return varenavn; }
	public void setVarenavn(String v) { firePropertyChange("varenavn", varenavn, varenavn = v); }
	public int getLagerid() { return lagerid; }
	public void setLagerid(int v) { firePropertyChange("lagerid", lagerid, lagerid = v); }
	public BigDecimal getAntall() { return antall; }
	public void setAntall(BigDecimal v) { firePropertyChange("antall", antall, antall = v); }
	public BigDecimal getKostpris() { return kostpris; }
	public void setKostpris(BigDecimal v) { firePropertyChange("kostpris", kostpris, kostpris = v); }
	public BigDecimal getEnhetsfaktor() { return enhetsfaktor; }
	public void setEnhetsfaktor(BigDecimal v) { firePropertyChange("enhetsfaktor", enhetsfaktor, enhetsfaktor = v); }
	public String getBatchnr() { return batchnr; }
	public void setBatchnr(String v) { firePropertyChange("batchnr", batchnr, batchnr = v); }
	public int getBevegtxtid() { return bevegtxtid; }
	public void setBevegtxtid(int v) { firePropertyChange("bevegtxtid", bevegtxtid, bevegtxtid = v); }
	public String getBevegtxtnavn() { return bevegtxtnavn; }
	public void setBevegtxtnavn(String v) { firePropertyChange("bevegtxtnavn", bevegtxtnavn, bevegtxtnavn = v); }
	public String getEnhet() { return enhet; }
	public void setEnhet(String v) { firePropertyChange("enhet", enhet, enhet = v); }
	public int getLokasjonid() { return lokasjonid; }
	public void setLokasjonid(int v) { firePropertyChange("lokasjonid", lokasjonid, lokasjonid = v); }
	public boolean getOppdatert() { return oppdatert; }
	public void setOppdatert(boolean v) { firePropertyChange("oppdatert", oppdatert, oppdatert = v); }
	public boolean getSkrevet() { return skrevet; }
	public void setSkrevet(boolean v) { firePropertyChange("skrevet", skrevet, skrevet = v); }
}
