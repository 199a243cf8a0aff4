// Stand-in for the ERP framework's data object of table hode: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class hodeObject extends ObjectDataKey {
	private int hodeid;
	private int ordrenr;
	private int fakturanr;
	private int ordretypeid;
	private int kundeid;
	private String navn;
	private String adresse1;
	private String adresse2;
	private String adresse3;
	private String postnrid;
	private String poststed;
	private String land;
	private String land_kode;
	private String edilokasjon;
	private String levertnavn;
	private String levertadresse1;
	private String levertadresse2;
	private String levertadresse3;
	private String levertpostnrid;
	private String levertpoststed;
	private String kundensref;
	private String vaaresref;
	private String annenref1;
	private String ponumber;
	private String mobil;
	private String telefon;
	private String epost;
	private String selgerid;
	private String selgernavn;
	private String opprettetav;
	private String endretav;
	private int bestiltavid;
	private String avdelingid;
	private int lagerid;
	private String prosjektid;
	private String prosjektnavn;
	private boolean prosjektordre;
	private String individid;
	private String dimensjon1id;
	private String dimensjon2id;
	private int prisavtaleid;
	private int fastprisavtaleid;
	private int betalingsbetid;
	private int betalingsmateid;
	private BigDecimal fakturabelop = BigDecimal.ZERO;
	private BigDecimal belopeks = BigDecimal.ZERO;
	private BigDecimal mvabelop = BigDecimal.ZERO;
	private BigDecimal fastpris = BigDecimal.ZERO;
	private boolean fastprisstatus;
	private BigDecimal linjerabatt = BigDecimal.ZERO;
	private BigDecimal rabattprosent = BigDecimal.ZERO;
	private BigDecimal vfaktor = BigDecimal.ZERO;
	private boolean internkunde;
	private boolean samlefaktura;
	private boolean kontantfaktura;
	private boolean dellevering;
	private boolean bruk_fakturagebyr;
	private boolean stopprint;
	private String motpostregnskap;
	private String workstationid;
	private String sessionid;
	private String lock_id;
	private Date ordredato;
	private Date fakturadato;
	private Date forfallsdato;
	private Timestamp faktura_timestamp;
	private Timestamp opprettetdato;
	private Timestamp endretdato;
	public int getHodeid() { return hodeid; }
	public void setHodeid(int v) { firePropertyChange("hodeid", hodeid, hodeid = v); }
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
	public String getLand() { return land; }
	public void setLand(String v) { firePropertyChange("land", land, land = v); }
	public String getLand_kode() { return land_kode; }
	public void setLand_kode(String v) { firePropertyChange("land_kode", land_kode, land_kode = v); }
	public String getEdilokasjon() { return edilokasjon; }
	public void setEdilokasjon(String v) { firePropertyChange("edilokasjon", edilokasjon, edilokasjon = v); }
	public String getLevertnavn() { return levertnavn; }
	public void setLevertnavn(String v) { firePropertyChange("levertnavn", levertnavn, levertnavn = v); }
	public String getLevertadresse1() { return levertadresse1; }
	public void setLevertadresse1(String v) { firePropertyChange("levertadresse1", levertadresse1, levertadresse1 = v); }
	public String getLevertadresse2() { return levertadresse2; }
	public void setLevertadresse2(String v) { firePropertyChange("levertadresse2", levertadresse2, levertadresse2 = v); }
	public String getLevertadresse3() { return levertadresse3; }
	public void setLevertadresse3(String v) { firePropertyChange("levertadresse3", levertadresse3, levertadresse3 = v); }
	public String getLevertpostnrid() { return levertpostnrid; }
	public void setLevertpostnrid(String v) { firePropertyChange("levertpostnrid", levertpostnrid, levertpostnrid = v); }
	public String getLevertpoststed() { return levertpoststed; }
	public void setLevertpoststed(String v) { firePropertyChange("levertpoststed", levertpoststed, levertpoststed = v); }
	public String getKundensref() { return kundensref; }
	public void setKundensref(String v) { firePropertyChange("kundensref", kundensref, kundensref = v); }
	public String getVaaresref() { return vaaresref; }
	public void setVaaresref(String v) { firePropertyChange("vaaresref", vaaresref, vaaresref = v); }
	public String getAnnenref1() { return annenref1; }
	public void setAnnenref1(String v) { firePropertyChange("annenref1", annenref1, annenref1 = v); }
	public String getPonumber() { return ponumber; }
	public void setPonumber(String v) { firePropertyChange("ponumber", ponumber, ponumber = v); }
	public String getMobil() { return mobil; }
	public void setMobil(String v) { firePropertyChange("mobil", mobil, mobil = v); }
	public String getTelefon() { return telefon; }
	public void setTelefon(String v) { firePropertyChange("telefon", telefon, telefon = v); }
	public String getEpost() { return epost; }
	public void setEpost(String v) { firePropertyChange("epost", epost, epost = v); }
	public String getSelgerid() { return selgerid; }
	public void setSelgerid(String v) { firePropertyChange("selgerid", selgerid, selgerid = v); }
	public String getSelgernavn() { return selgernavn; }
	public void setSelgernavn(String v) { firePropertyChange("selgernavn", selgernavn, selgernavn = v); }
	public String getOpprettetav() { return opprettetav; }
	public void setOpprettetav(String v) { firePropertyChange("opprettetav", opprettetav, opprettetav = v); }
	public String getEndretav() { return endretav; }
	public void setEndretav(String v) { firePropertyChange("endretav", endretav, endretav = v); }
	public int getBestiltavid() { return bestiltavid; }
	public void setBestiltavid(int v) { firePropertyChange("bestiltavid", bestiltavid, bestiltavid = v); }
	public String getAvdelingid() { return avdelingid; }
	public void setAvdelingid(String v) { firePropertyChange("avdelingid", avdelingid, avdelingid = v); }
	public int getLagerid() { return lagerid; }
	public void setLagerid(int v) { firePropertyChange("lagerid", lagerid, lagerid = v); }
	public String getProsjektid() { return prosjektid; }
	public void setProsjektid(String v) { firePropertyChange("prosjektid", prosjektid, prosjektid = v); }
	public String getProsjektnavn() { return prosjektnavn; }
	public void setProsjektnavn(String v) { firePropertyChange("prosjektnavn", prosjektnavn, prosjektnavn = v); }
	public boolean getProsjektordre() { return prosjektordre; }
	public void setProsjektordre(boolean v) { firePropertyChange("prosjektordre", prosjektordre, prosjektordre = v); }
	public String getIndividid() { return individid; }
	public void setIndividid(String v) { firePropertyChange("individid", individid, individid = v); }
	public String getDimensjon1id() { return dimensjon1id; }
	public void setDimensjon1id(String v) { firePropertyChange("dimensjon1id", dimensjon1id, dimensjon1id = v); }
	public String getDimensjon2id() { return dimensjon2id; }
	public void setDimensjon2id(String v) { firePropertyChange("dimensjon2id", dimensjon2id, dimensjon2id = v); }
	public int getPrisavtaleid() { return prisavtaleid; }
	public void setPrisavtaleid(int v) { firePropertyChange("prisavtaleid", prisavtaleid, prisavtaleid = v); }
	public int getFastprisavtaleid() { return fastprisavtaleid; }
	public void setFastprisavtaleid(int v) { firePropertyChange("fastprisavtaleid", fastprisavtaleid, fastprisavtaleid = v); }
	public int getBetalingsbetid() { return betalingsbetid; }
	public void setBetalingsbetid(int v) { firePropertyChange("betalingsbetid", betalingsbetid, betalingsbetid = v); }
	public int getBetalingsmateid() { return betalingsmateid; }
	public void setBetalingsmateid(int v) { firePropertyChange("betalingsmateid", betalingsmateid, betalingsmateid = v); }
	public BigDecimal getFakturabelop() { return fakturabelop; }
	public void setFakturabelop(BigDecimal v) { firePropertyChange("fakturabelop", fakturabelop, fakturabelop = v); }
	public BigDecimal getBelopeks() { return belopeks; }
	public void setBelopeks(BigDecimal v) { firePropertyChange("belopeks", belopeks, belopeks = v); }
	public BigDecimal getMvabelop() { return mvabelop; }
	public void setMvabelop(BigDecimal v) { firePropertyChange("mvabelop", mvabelop, mvabelop = v); }
	public BigDecimal getFastpris() { return fastpris; }
	public void setFastpris(BigDecimal v) { firePropertyChange("fastpris", fastpris, fastpris = v); }
	public boolean getFastprisstatus() { return fastprisstatus; }
	public void setFastprisstatus(boolean v) { firePropertyChange("fastprisstatus", fastprisstatus, fastprisstatus = v); }
	public BigDecimal getLinjerabatt() { return linjerabatt; }
	public void setLinjerabatt(BigDecimal v) { firePropertyChange("linjerabatt", linjerabatt, linjerabatt = v); }
	public BigDecimal getRabattprosent() { return rabattprosent; }
	public void setRabattprosent(BigDecimal v) { firePropertyChange("rabattprosent", rabattprosent, rabattprosent = v); }
	public BigDecimal getVfaktor() { return vfaktor; }
	public void setVfaktor(BigDecimal v) { firePropertyChange("vfaktor", vfaktor, vfaktor = v); }
	public boolean getInternkunde() { return internkunde; }
	public void setInternkunde(boolean v) { firePropertyChange("internkunde", internkunde, internkunde = v); }
	public boolean getSamlefaktura() { return samlefaktura; }
	public void setSamlefaktura(boolean v) { firePropertyChange("samlefaktura", samlefaktura, samlefaktura = v); }
	public boolean getKontantfaktura() { return kontantfaktura; }
	public void setKontantfaktura(boolean v) { firePropertyChange("kontantfaktura", kontantfaktura, kontantfaktura = v); }
	public boolean getDellevering() { return dellevering; }
	public void setDellevering(boolean v) { firePropertyChange("dellevering", dellevering, dellevering = v); }
	public boolean getBruk_fakturagebyr() { return bruk_fakturagebyr; }
	public void setBruk_fakturagebyr(boolean v) { firePropertyChange("bruk_fakturagebyr", bruk_fakturagebyr, bruk_fakturagebyr = v); }
	public boolean getStopprint() { return stopprint; }
	public void setStopprint(boolean v) { firePropertyChange("stopprint", stopprint, stopprint = v); }
	public String getMotpostregnskap() { return motpostregnskap; }
	public void setMotpostregnskap(String v) { firePropertyChange("motpostregnskap", motpostregnskap, motpostregnskap = v); }
	public String getWorkstationid() { return workstationid; }
	public void setWorkstationid(String v) { firePropertyChange("workstationid", workstationid, workstationid = v); }
	public String getSessionid() { return sessionid; }
	public void setSessionid(String v) { firePropertyChange("sessionid", sessionid, sessionid = v); }
	public String getLock_id() { return lock_id; }
	public void setLock_id(String v) { firePropertyChange("lock_id", lock_id, lock_id = v); }
	public Date getOrdredato() { return ordredato; }
	public void setOrdredato(Date v) { firePropertyChange("ordredato", ordredato, ordredato = v); }
	public Date getFakturadato() { return fakturadato; }
	public void setFakturadato(Date v) { firePropertyChange("fakturadato", fakturadato, fakturadato = v); }
	public Date getForfallsdato() { return forfallsdato; }
	public void setForfallsdato(Date v) { firePropertyChange("forfallsdato", forfallsdato, forfallsdato = v); }
	public Timestamp getFaktura_timestamp() { return faktura_timestamp; }
	public void setFaktura_timestamp(Timestamp v) { firePropertyChange("faktura_timestamp", faktura_timestamp, faktura_timestamp = v); }
	public Timestamp getOpprettetdato() { return opprettetdato; }
	public void setOpprettetdato(Timestamp v) { firePropertyChange("opprettetdato", opprettetdato, opprettetdato = v); }
	public Timestamp getEndretdato() { return endretdato; }
	public void setEndretdato(Timestamp v) { firePropertyChange("endretdato", endretdato, endretdato = v); }
}
