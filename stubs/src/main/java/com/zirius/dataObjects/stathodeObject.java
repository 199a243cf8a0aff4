// Stand-in for the ERP framework's data object of table stathode: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class stathodeObject extends ObjectDataKey {
	private int stathodeid;
	private int hodeid;
	private int journalnr;
	private int ordrenr;
	private int fakturanr;
	private int ordretypeid;
	private int kundeid;
	private String navn;
	private String kundensref;
	private String vaaresref;
	private String selgerid;
	private String avdelingid;
	private int lagerid;
	private BigDecimal fakturabelop = BigDecimal.ZERO;
	private BigDecimal belopeks = BigDecimal.ZERO;
	private BigDecimal mvabelop = BigDecimal.ZERO;
	private String workstationid;
	private String sessionid;
	private String lock_id;
	private Date fakturadato;
	private Timestamp faktura_timestamp;
	private Timestamp opprettetdato;
	private Timestamp endretdato;
	public int getStathodeid() { return stathodeid; }
	public void setStathodeid(int v) { firePropertyChange("stathodeid", stathodeid, stathodeid = v); }
	public int getHodeid() { return hodeid; }
	public void setHodeid(int v) { firePropertyChange("hodeid", hodeid, hodeid = v); }
	public int getJournalnr() { return journalnr; }
	public void setJournalnr(int v) { firePropertyChange("journalnr", journalnr, journalnr = v); }
	public int getOrdrenr() { return ordrenr; }
	public void setOrdrenr(int v) { firePropertyChange("ordrenr", ordrenr, ordrenr = v); }
	public int getFakturanr() { return fakturanr; }
	public void setFakturanr(int v) { firePropertyChange("fakturanr", fakturanr, fakturanr = v); }
	public int getOrdretypeid() { return ordretypeid; }
	public void setOrdretypeid(int v) { firePropertyChange("ordretypeid", ordretypeid, ordretypeid = v); }
	public int getKundeid() { return kundeid; }
	public void setKundeid(int v) { firePropertyChange("kundeid", kundeid, kundeid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
	public String getKundensref() { return kundensref; }
	public void setKundensref(String v) { firePropertyChange("kundensref", kundensref, kundensref = v); }
	public String getVaaresref() { return vaaresref; }
	public void setVaaresref(String v) { firePropertyChange("vaaresref", vaaresref, vaaresref = v); }
	public String getSelgerid() { return selgerid; }
	public void setSelgerid(String v) { firePropertyChange("selgerid", selgerid, selgerid = v); }
	public String getAvdelingid() { return avdelingid; }
	public void setAvdelingid(String v) { firePropertyChange("avdelingid", avdelingid, avdelingid = v); }
	public int getLagerid() { return lagerid; }
	public void setLagerid(int v) { firePropertyChange("lagerid", lagerid, lagerid = v); }
	public BigDecimal getFakturabelop() { return fakturabelop; }
	public void setFakturabelop(BigDecimal v) { firePropertyChange("fakturabelop", fakturabelop, fakturabelop = v); }
	public BigDecimal getBelopeks() { return belopeks; }
	public void setBelopeks(BigDecimal v) { firePropertyChange("belopeks", belopeks, belopeks = v); }
	public BigDecimal getMvabelop() { return mvabelop; }
	public void setMvabelop(BigDecimal v) { firePropertyChange("mvabelop", mvabelop, mvabelop = v); }
	public String getWorkstationid() { return workstationid; }
	public void setWorkstationid(String v) { firePropertyChange("workstationid", workstationid, workstationid = v); }
	public String getSessionid() { return sessionid; }
	public void setSessionid(String v) { firePropertyChange("sessionid", sessionid, sessionid = v); }
	public String getLock_id() { return lock_id; }
	public void setLock_id(String v) { firePropertyChange("lock_id", lock_id, lock_id = v); }
	public Date getFakturadato() { return fakturadato; }
	public void setFakturadato(Date v) { firePropertyChange("fakturadato", fakturadato, fakturadato = v); }
	public Timestamp getFaktura_timestamp() { return faktura_timestamp; }
	public void setFaktura_timestamp(Timestamp v) { firePropertyChange("faktura_timestamp", faktura_timestamp, faktura_timestamp = v); }
	public Timestamp getOpprettetdato() { return opprettetdato; }
	public void setOpprettetdato(Timestamp v) { firePropertyChange("opprettetdato", opprettetdato, opprettetdato = v); }
	public Timestamp getEndretdato() { return endretdato; }
	public void setEndretdato(Timestamp v) { firePropertyChange("endretdato", endretdato, endretdato = v); }
}
