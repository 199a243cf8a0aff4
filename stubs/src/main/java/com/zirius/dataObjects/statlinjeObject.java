// Stand-in for the ERP framework's data object of table statlinje: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class statlinjeObject extends ObjectDataKey {
	private int statlinjeid;
	private int stathodeid;
	private int journalnr;
	private int linjenr;
	private String vareid;
	private String varenavn;
	private String enhet;
	private BigDecimal antall = BigDecimal.ZERO;
	private BigDecimal enhetspris = BigDecimal.ZERO;
	private BigDecimal kostpris = BigDecimal.ZERO;
	private BigDecimal rabattprosent = BigDecimal.ZERO;
	private int mvakodeid;
	private BigDecimal mvaprosent = BigDecimal.ZERO;
	private BigDecimal belop = BigDecimal.ZERO;
	private BigDecimal belopmva = BigDecimal.ZERO;
	private BigDecimal belopinkmva = BigDecimal.ZERO;
	private String selgerid;
	public int getStatlinjeid() { return statlinjeid; }
	public void setStatlinjeid(int v) { firePropertyChange("statlinjeid", statlinjeid, statlinjeid = v); }
	public int getStathodeid() { return stathodeid; }
	public void setStathodeid(int v) { firePropertyChange("stathodeid", stathodeid, stathodeid = v); }
	public int getJournalnr() { return journalnr; }
	public void setJournalnr(int v) { firePropertyChange("journalnr", journalnr, journalnr = v); }
	public int getLinjenr() { return linjenr; }
	public void setLinjenr(int v) { firePropertyChange("linjenr", linjenr, linjenr = v); }
	public String getVareid() { return vareid; }
	public void setVareid(String v) { firePropertyChange("vareid", vareid, vareid = v); }
	public String getVarenavn() { return varenavn; }
	public void setVarenavn(String v) { firePropertyChange("varenavn", varenavn, varenavn = v); }
	public String getEnhet() { return enhet; }
	public void setEnhet(String v) { firePropertyChange("enhet", enhet, enhet = v); }
	public BigDecimal getAntall() { return antall; }
	public void setAntall(BigDecimal v) { firePropertyChange("antall", antall, antall = v); }
	public BigDecimal getEnhetspris() { return enhetspris; }
	public void setEnhetspris(BigDecimal v) { firePropertyChange("enhetspris", enhetspris, enhetspris = v); }
	public BigDecimal getKostpris() { return kostpris; }
	public void setKostpris(BigDecimal v) { firePropertyChange("kostpris", kostpris, kostpris = v); }
	public BigDecimal getRabattprosent() { return rabattprosent; }
	public void setRabattprosent(BigDecimal v) { firePropertyChange("rabattprosent", rabattprosent, rabattprosent = v); }
	public int getMvakodeid() { return mvakodeid; }
	public void setMvakodeid(int v) { firePropertyChange("mvakodeid", mvakodeid, mvakodeid = v); }
	public BigDecimal getMvaprosent() { return mvaprosent; }
	public void setMvaprosent(BigDecimal v) { firePropertyChange("mvaprosent", mvaprosent, mvaprosent = v); }
	public BigDecimal getBelop() { return belop; }
	public void setBelop(BigDecimal v) { firePropertyChange("belop", belop, belop = v); }
	public BigDecimal getBelopmva() { return belopmva; }
	public void setBelopmva(BigDecimal v) { firePropertyChange("belopmva", belopmva, belopmva = v); }
	public BigDecimal getBelopinkmva() { return belopinkmva; }
	public void setBelopinkmva(BigDecimal v) { firePropertyChange("belopinkmva", belopinkmva, belopinkmva = v); }
	public String getSelgerid() { return selgerid; }
	public void setSelgerid(String v) { firePropertyChange("selgerid", selgerid, selgerid = v); }
}
