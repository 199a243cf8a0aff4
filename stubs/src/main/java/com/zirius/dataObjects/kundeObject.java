// Stand-in for the ERP framework's data object of table kunde: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class kundeObject extends ObjectDataKey {
	private int kundeid;
	private String navn;
	private String adresse1;
	private String adresse2;
	private String adresse3;
	private String postnrid;
	private String poststed;
	private String padresse1;
	private String padresse2;
	private String padresse3;
	private String ppostnrid;
	private String ppoststed;
	private String land;
	private String land_kode;
	private String edilokasjon;
	private String orgnr;
	private String telefon;
	private String telefax;
	private String mobil;
	private String email;
	private String webadresse;
	private String eannr;
	private int betalingsbetid;
	private int leveringsbetid;
	private int prisavtaleid;
	private int fastprisavtaleid;
	private int kundegruppe1id;
	private int kjedenr;
	private boolean hovedkontor;
	private boolean fakturagebyr;
	private boolean samlefaktura;
	private BigDecimal linjerabatt = BigDecimal.ZERO;
	private BigDecimal fakturarabatt = BigDecimal.ZERO;
	private boolean kredittsjekk;
	private BigDecimal kredittbelop = BigDecimal.ZERO;
	private BigDecimal saldo = BigDecimal.ZERO;
	private String selgerid;
	private String selgernavn;
	private String notater;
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
	public String getPadresse1() { return padresse1; }
	public void setPadresse1(String v) { firePropertyChange("padresse1", padresse1, padresse1 = v); }
	public String getPadresse2() { return padresse2; }
	public void setPadresse2(String v) { firePropertyChange("padresse2", padresse2, padresse2 = v); }
	public String getPadresse3() { return padresse3; }
	public void setPadresse3(String v) { firePropertyChange("padresse3", padresse3, padresse3 = v); }
	public String getPpostnrid() { return ppostnrid; }
	public void setPpostnrid(String v) { firePropertyChange("ppostnrid", ppostnrid, ppostnrid = v); }
	public String getPpoststed() { return ppoststed; }
	public void setPpoststed(String v) { firePropertyChange("ppoststed", ppoststed, ppoststed = v); }
	public String getLand() { return land; }
	public void setLand(String v) { firePropertyChange("land", land, land = v); }
	public String getLand_kode() { return land_kode; }
	public void setLand_kode(String v) { firePropertyChange("land_kode", land_kode, land_kode = v); }
	public String getEdilokasjon() { return edilokasjon; }
	public void setEdilokasjon(String v) { firePropertyChange("edilokasjon", edilokasjon, edilokasjon = v); }
	public String getOrgnr() { return orgnr; }
	public void setOrgnr(String v) { firePropertyChange("orgnr", orgnr, orgnr = v); }
	public String getTelefon() { return telefon; }
	public void setTelefon(String v) { firePropertyChange("telefon", telefon, telefon = v); }
	public String getTelefax() { return telefax; }
	public void setTelefax(String v) { firePropertyChange("telefax", telefax, telefax = v); }
	public String getMobil() { return mobil; }
	public void setMobil(String v) { firePropertyChange("mobil", mobil, mobil = v); }
	public String getEmail() { return email; }
	public void setEmail(String v) { firePropertyChange("email", email, email = v); }
	public String getWebadresse() { return webadresse; }
	public void setWebadresse(String v) { firePropertyChange("webadresse", webadresse, webadresse = v); }
	public String getEannr() { return eannr; }
	public void setEannr(String v) { firePropertyChange("eannr", eannr, eannr = v); }
	public int getBetalingsbetid() { return betalingsbetid; }
	public void setBetalingsbetid(int v) { firePropertyChange("betalingsbetid", betalingsbetid, betalingsbetid = v); }
	public int getLeveringsbetid() { return leveringsbetid; }
	public void setLeveringsbetid(int v) { firePropertyChange("leveringsbetid", leveringsbetid, leveringsbetid = v); }
	public int getPrisavtaleid() { return prisavtaleid; }
	public void setPrisavtaleid(int v) { firePropertyChange("prisavtaleid", prisavtaleid, prisavtaleid = v); }
	public int getFastprisavtaleid() { return fastprisavtaleid; }
	public void setFastprisavtaleid(int v) { firePropertyChange("fastprisavtaleid", fastprisavtaleid, fastprisavtaleid = v); }
	public int getKundegruppe1id() { return kundegruppe1id; }
	public void setKundegruppe1id(int v) { firePropertyChange("kundegruppe1id", kundegruppe1id, kundegruppe1id = v); }
	public int getKjedenr() { return kjedenr; }
	public void setKjedenr(int v) { firePropertyChange("kjedenr", kjedenr, kjedenr = v); }
	public boolean getHovedkontor() { return hovedkontor; }
	public void setHovedkontor(boolean v) { firePropertyChange("hovedkontor", hovedkontor, hovedkontor = v); }
	public boolean getFakturagebyr() { return fakturagebyr; }
	public void setFakturagebyr(boolean v) { firePropertyChange("fakturagebyr", fakturagebyr, fakturagebyr = v); }
	public boolean getSamlefaktura() { return samlefaktura; }
	public void setSamlefaktura(boolean v) { firePropertyChange("samlefaktura", samlefaktura, samlefaktura = v); }
	public BigDecimal getLinjerabatt() { return linjerabatt; }
	public void setLinjerabatt(BigDecimal v) { firePropertyChange("linjerabatt", linjerabatt, linjerabatt = v); }
	public BigDecimal getFakturarabatt() { return fakturarabatt; }
	public void setFakturarabatt(BigDecimal v) { firePropertyChange("fakturarabatt", fakturarabatt, fakturarabatt = v); }
	public boolean getKredittsjekk() { return kredittsjekk; }
	public void setKredittsjekk(boolean v) { firePropertyChange("kredittsjekk", kredittsjekk, kredittsjekk = v); }
	public BigDecimal getKredittbelop() { return kredittbelop; }
	public void setKredittbelop(BigDecimal v) { firePropertyChange("kredittbelop", kredittbelop, kredittbelop = v); }
	public BigDecimal getSaldo() { return saldo; }
	public void setSaldo(BigDecimal v) { firePropertyChange("saldo", saldo, saldo = v); }
	public String getSelgerid() { return selgerid; }
	public void setSelgerid(String v) { firePropertyChange("selgerid", selgerid, selgerid = v); }
	public String getSelgernavn() { return selgernavn; }
	public void setSelgernavn(String v) { firePropertyChange("selgernavn", selgernavn, selgernavn = v); }
	public String getNotater() { return notater; }
	public void setNotater(String v) { firePropertyChange("notater", notater, notater = v); }
}
