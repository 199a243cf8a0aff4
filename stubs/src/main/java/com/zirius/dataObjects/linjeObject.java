// Stand-in for the ERP framework's data object of table linje: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class linjeObject extends ObjectDataKey {
	private int linjeid;
	private int hodeid;
	private int linjenr;
	private String vareid;
	private String varenavn;
	private String enhet;
	private BigDecimal antall = BigDecimal.ZERO;
	private BigDecimal antallbestilt = BigDecimal.ZERO;
	private BigDecimal antalllevert = BigDecimal.ZERO;
	private BigDecimal antallrest = BigDecimal.ZERO;
	private BigDecimal antall_1 = BigDecimal.ZERO;
	private BigDecimal antall_2 = BigDecimal.ZERO;
	private BigDecimal antall_3 = BigDecimal.ZERO;
	private BigDecimal enhetspris = BigDecimal.ZERO;
	private BigDecimal salgsenhetspris = BigDecimal.ZERO;
	private BigDecimal venhetspris = BigDecimal.ZERO;
	private BigDecimal strukturenhetspris = BigDecimal.ZERO;
	private BigDecimal kostpris = BigDecimal.ZERO;
	private boolean laastkostpris;
	private BigDecimal rabattprosent = BigDecimal.ZERO;
	private BigDecimal rabattkr = BigDecimal.ZERO;
	private BigDecimal fakturarabattprosent = BigDecimal.ZERO;
	private BigDecimal fakturarabattkr = BigDecimal.ZERO;
	private int mvakodeid;
	private BigDecimal mvaprosent = BigDecimal.ZERO;
	private BigDecimal belop = BigDecimal.ZERO;
	private BigDecimal belopeksrabatt = BigDecimal.ZERO;
	private BigDecimal belopmva = BigDecimal.ZERO;
	private BigDecimal belopinkmva = BigDecimal.ZERO;
	private BigDecimal enhetsfaktor = BigDecimal.ZERO;
	private BigDecimal valutafaktor = BigDecimal.ZERO;
	private BigDecimal paaslagprosent = BigDecimal.ZERO;
	private int behandling;
	private boolean synlig;
	private int gruppeid;
	private int strukturid;
	private int strukturtypeid;
	private int lagerid;
	private boolean lagerstyring;
	private int leverandorid;
	private String avdelingid;
	private String dimensjon1id;
	private String dimensjon2id;
	private String prosjektid;
	private int anleggsregisterid;
	private String individid;
	private int aktivitetid;
	private int avsnittid;
	private String avgiftkode;
	private String fremmedref1;
	private String fremmedref2;
	private BigDecimal hoyde = BigDecimal.ZERO;
	private BigDecimal bredde = BigDecimal.ZERO;
	private String selgerid;
	private String pakkenr;
	private Date levdatoonsket;
	private Date leveringsdato;
	private Date leveringsdatobekr;
	private List serienr;
	public int getLinjeid() { return linjeid; }
	public void setLinjeid(int v) { firePropertyChange("linjeid", linjeid, linjeid = v); }
	public int getHodeid() { return hodeid; }
	public void setHodeid(int v) { firePropertyChange("hodeid", hodeid, hodeid = v); }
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
	public BigDecimal getAntallbestilt() { return antallbestilt; }
	public void setAntallbestilt(BigDecimal v) { firePropertyChange("antallbestilt", antallbestilt, antallbestilt = v); }
	public BigDecimal getAntalllevert() { return antalllevert; }
	public void setAntalllevert(BigDecimal v) { firePropertyChange("antalllevert", antalllevert, antalllevert = v); }
	public BigDecimal getAntallrest() { return antallrest; }
	public void setAntallrest(BigDecimal v) { firePropertyChange("antallrest", antallrest, antallrest = v); }
	public BigDecimal getAntall_1() { return antall_1; }
	public void setAntall_1(BigDecimal v) { firePropertyChange("antall_1", antall_1, antall_1 = v); }
	public BigDecimal getAntall_2() { return antall_2; }
	public void setAntall_2(BigDecimal v) { firePropertyChange("antall_2", antall_2, antall_2 = v); }
	public BigDecimal getAntall_3() { return antall_3; }
	public void setAntall_3(BigDecimal v) { firePropertyChange("antall_3", antall_3, antall_3 = v); }
	public BigDecimal getEnhetspris() { return enhetspris; }
	public void setEnhetspris(BigDecimal v) { firePropertyChange("enhetspris", enhetspris, enhetspris = v); }
	public BigDecimal getSalgsenhetspris() { return salgsenhetspris; }
	public void setSalgsenhetspris(BigDecimal v) { firePropertyChange("salgsenhetspris", salgsenhetspris, salgsenhetspris = v); }
	public BigDecimal getVenhetspris() { return venhetspris; }
	public void setVenhetspris(BigDecimal v) { firePropertyChange("venhetspris", venhetspris, venhetspris = v); }
	public BigDecimal getStrukturenhetspris() { return strukturenhetspris; }
	public void setStrukturenhetspris(BigDecimal v) { firePropertyChange("strukturenhetspris", strukturenhetspris, strukturenhetspris = v); }
	public BigDecimal getKostpris() { return kostpris; }
	public void setKostpris(BigDecimal v) { firePropertyChange("kostpris", kostpris, kostpris = v); }
	public boolean getLaastkostpris() { return laastkostpris; }
	public void setLaastkostpris(boolean v) { firePropertyChange("laastkostpris", laastkostpris, laastkostpris = v); }
	public BigDecimal getRabattprosent() { return rabattprosent; }
	public void setRabattprosent(BigDecimal v) { firePropertyChange("rabattprosent", rabattprosent, rabattprosent = v); }
	public BigDecimal getRabattkr() { return rabattkr; }
	public void setRabattkr(BigDecimal v) { firePropertyChange("rabattkr", rabattkr, rabattkr = v); }
	public BigDecimal getFakturarabattprosent() { return fakturarabattprosent; }
	public void setFakturarabattprosent(BigDecimal v) { firePropertyChange("fakturarabattprosent", fakturarabattprosent, fakturarabattprosent = v); }
	public BigDecimal getFakturarabattkr() { return fakturarabattkr; }
	public void setFakturarabattkr(BigDecimal v) { firePropertyChange("fakturarabattkr", fakturarabattkr, fakturarabattkr = v); }
	public int getMvakodeid() { return mvakodeid; }
	public void setMvakodeid(int v) { firePropertyChange("mvakodeid", mvakodeid, mvakodeid = v); }
	public BigDecimal getMvaprosent() { return mvaprosent; }
	public void setMvaprosent(BigDecimal v) { firePropertyChange("mvaprosent", mvaprosent, mvaprosent = v); }
	public BigDecimal getBelop() { return belop; }
	public void setBelop(BigDecimal v) { firePropertyChange("belop", belop, belop = v); }
	public BigDecimal getBelopeksrabatt() { return belopeksrabatt; }
	public void setBelopeksrabatt(BigDecimal v) { firePropertyChange("belopeksrabatt", belopeksrabatt, belopeksrabatt = v); }
	public BigDecimal getBelopmva() { return belopmva; }
	public void setBelopmva(BigDecimal v) { firePropertyChange("belopmva", belopmva, belopmva = v); }
	public BigDecimal getBelopinkmva() { return belopinkmva; }
	public void setBelopinkmva(BigDecimal v) { firePropertyChange("belopinkmva", belopinkmva, belopinkmva = v); }
	public BigDecimal getEnhetsfaktor() { return enhetsfaktor; }
	public void setEnhetsfaktor(BigDecimal v) { firePropertyChange("enhetsfaktor", enhetsfaktor, enhetsfaktor = v); }
	public BigDecimal getValutafaktor() { return valutafaktor; }
	public void setValutafaktor(BigDecimal v) { firePropertyChange("valutafaktor", valutafaktor, valutafaktor = v); }
	public BigDecimal getPaaslagprosent() { return paaslagprosent; }
	public void setPaaslagprosent(BigDecimal v) { firePropertyChange("paaslagprosent", paaslagprosent, paaslagprosent = v); }
	public int getBehandling() { return behandling; }
	public void setBehandling(int v) { firePropertyChange("behandling", behandling, behandling = v); }
	public boolean getSynlig() { return synlig; }
	public void setSynlig(boolean v) { firePropertyChange("synlig", synlig, synlig = v); }
	public int getGruppeid() { return gruppeid; }
	public void setGruppeid(int v) { firePropertyChange("gruppeid", gruppeid, gruppeid = v); }
	public int getStrukturid() { return strukturid; }
	public void setStrukturid(int v) { firePropertyChange("strukturid", strukturid, strukturid = v); }
	public int getStrukturtypeid() { return strukturtypeid; }
	public void setStrukturtypeid(int v) { firePropertyChange("strukturtypeid", strukturtypeid, strukturtypeid = v); }
	public int getLagerid() { return lagerid; }
	public void setLagerid(int v) { firePropertyChange("lagerid", lagerid, lagerid = v); }
	public boolean getLagerstyring() { return lagerstyring; }
	public void setLagerstyring(boolean v) { firePropertyChange("lagerstyring", lagerstyring, lagerstyring = v); }
	public int getLeverandorid() { return leverandorid; }
	public void setLeverandorid(int v) { firePropertyChange("leverandorid", leverandorid, leverandorid = v); }
	public String getAvdelingid() { return avdelingid; }
	public void setAvdelingid(String v) { firePropertyChange("avdelingid", avdelingid, avdelingid = v); }
	public String getDimensjon1id() { return dimensjon1id; }
	public void setDimensjon1id(String v) { firePropertyChange("dimensjon1id", dimensjon1id, dimensjon1id = v); }
	public String getDimensjon2id() { return dimensjon2id; }
	public void setDimensjon2id(String v) { firePropertyChange("dimensjon2id", dimensjon2id, dimensjon2id = v); }
	public String getProsjektid() { return prosjektid; }
	public void setProsjektid(String v) { firePropertyChange("prosjektid", prosjektid, prosjektid = v); }
	public int getAnleggsregisterid() { return anleggsregisterid; }
	public void setAnleggsregisterid(int v) { firePropertyChange("anleggsregisterid", anleggsregisterid, anleggsregisterid = v); }
	public String getIndividid() { return individid; }
	public void setIndividid(String v) { firePropertyChange("individid", individid, individid = v); }
	public int getAktivitetid() { return aktivitetid; }
	public void setAktivitetid(int v) { firePropertyChange("aktivitetid", aktivitetid, aktivitetid = v); }
	public int getAvsnittid() { return avsnittid; }
	public void setAvsnittid(int v) { firePropertyChange("avsnittid", avsnittid, avsnittid = v); }
	public String getAvgiftkode() { return avgiftkode; }
	public void setAvgiftkode(String v) { firePropertyChange("avgiftkode", avgiftkode, avgiftkode = v); }
	public String getFremmedref1() { return fremmedref1; }
	public void setFremmedref1(String v) { firePropertyChange("fremmedref1", fremmedref1, fremmedref1 = v); }
	public String getFremmedref2() { return fremmedref2; }
	public void setFremmedref2(String v) { firePropertyChange("fremmedref2", fremmedref2, fremmedref2 = v); }
	public BigDecimal getHoyde() { return hoyde; }
	public void setHoyde(BigDecimal v) { firePropertyChange("hoyde", hoyde, hoyde = v); }
	public BigDecimal getBredde() { return bredde; }
	public void setBredde(BigDecimal v) { firePropertyChange("bredde", bredde, bredde = v); }
	public String getSelgerid() { return selgerid; }
	public void setSelgerid(String v) { firePropertyChange("selgerid", selgerid, selgerid = v); }
	public String getPakkenr() { return pakkenr; }
	public void setPakkenr(String v) { firePropertyChange("pakkenr", pakkenr, pakkenr = v); }
	public Date getLevdatoonsket() { return levdatoonsket; }
	public void setLevdatoonsket(Date v) { firePropertyChange("levdatoonsket", levdatoonsket, levdatoonsket = v); }
	public Date getLeveringsdato() { return leveringsdato; }
	public void setLeveringsdato(Date v) { firePropertyChange("leveringsdato", leveringsdato, leveringsdato = v); }
	public Date getLeveringsdatobekr() { return leveringsdatobekr; }
	public void setLeveringsdatobekr(Date v) { firePropertyChange("leveringsdatobekr", leveringsdatobekr, leveringsdatobekr = v); }
	public List getSerienr() { return serienr; }
	public void setSerienr(List v) { firePropertyChange("serienr", serienr, serienr = v); }
}
