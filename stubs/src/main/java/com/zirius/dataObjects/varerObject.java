// Stand-in for the ERP framework's data object of table varer: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class varerObject extends ObjectDataKey {
	private String vareid;
	private String varenavn;
	private String sokenavn;
	private String hyllenavn;
	private String notater;
	private int varegruppeid;
	private String varegruppenavn;
	private int varetypeid;
	private int varekatalogid;
	private int kontokodeid;
	private int leverandorid;
	private int lokasjonid;
	private String sokegruppe1navn;
	private String sokegruppe2navn;
	private String enhetid;
	private String enhetsalg;
	private boolean enhetsstyring;
	private BigDecimal kostpris = BigDecimal.ZERO;
	private BigDecimal salgspris = BigDecimal.ZERO;
	private BigDecimal salgsprisinkmva = BigDecimal.ZERO;
	private int mvakodeid;
	private BigDecimal mvaprosent = BigDecimal.ZERO;
	private boolean laasfaktor;
	private boolean lagerstyring;
	private boolean rabattvare;
	private boolean prodvare;
	private boolean passivkode;
	private boolean variantvare;
	private int variantdim1id;
	private int variantdim2id;
	private String opprettetav;
	public String getVareid() { return vareid; }
	public void setVareid(String v) { firePropertyChange("vareid", vareid, vareid = v); }
	public String getVarenavn() { return varenavn; }
	public void setVarenavn(String v) { firePropertyChange("varenavn", varenavn, varenavn = v); }
	public String getSokenavn() { return sokenavn; }
	public void setSokenavn(String v) { firePropertyChange("sokenavn", sokenavn, sokenavn = v); }
	public String getHyllenavn() { return hyllenavn; }
	public void setHyllenavn(String v) { firePropertyChange("hyllenavn", hyllenavn, hyllenavn = v); }
	public String getNotater() { return notater; }
	public void setNotater(String v) { firePropertyChange("notater", notater, notater = v); }
	public int getVaregruppeid() { return varegruppeid; }
	public void setVaregruppeid(int v) { firePropertyChange("varegruppeid", varegruppeid, varegruppeid = v); }
	public String getVaregruppenavn() { return varegruppenavn; }
	public void setVaregruppenavn(String v) { firePropertyChange("varegruppenavn", varegruppenavn, varegruppenavn = v); }
	public int getVaretypeid() { return varetypeid; }
	public void setVaretypeid(int v) { firePropertyChange("varetypeid", varetypeid, varetypeid = v); }
	public int getVarekatalogid() { return varekatalogid; }
	public void setVarekatalogid(int v) { firePropertyChange("varekatalogid", varekatalogid, varekatalogid = v); }
	public int getKontokodeid() { return kontokodeid; }
	public void setKontokodeid(int v) { firePropertyChange("kontokodeid", kontokodeid, kontokodeid = v); }
	public int getLeverandorid() { return leverandorid; }
	public void setLeverandorid(int v) { firePropertyChange("leverandorid", leverandorid, leverandorid = v); }
	public int getLokasjonid() { return lokasjonid; }
	public void setLokasjonid(int v) { firePropertyChange("lokasjonid", lokasjonid, lokasjonid = v); }
	public String getSokegruppe1navn() { return sokegruppe1navn; }
	public void setSokegruppe1navn(String v) { firePropertyChange("sokegruppe1navn", sokegruppe1navn, sokegruppe1navn = v); }
	public String getSokegruppe2navn() { return sokegruppe2navn; }
	public void setSokegruppe2navn(String v) { firePropertyChange("sokegruppe2navn", sokegruppe2navn, sokegruppe2navn = v); }
	public String getEnhetid() { return enhetid; }
	public void setEnhetid(String v) { firePropertyChange("enhetid", enhetid, enhetid = v); }
	public String getEnhetsalg() { return enhetsalg; }
	public void setEnhetsalg(String v) { firePropertyChange("enhetsalg", enhetsalg, enhetsalg = v); }
	public boolean getEnhetsstyring() { return enhetsstyring; }
	public void setEnhetsstyring(boolean v) { firePropertyChange("enhetsstyring", enhetsstyring, enhetsstyring = v); }
	public BigDecimal getKostpris() { return kostpris; }
	public void setKostpris(BigDecimal v) { firePropertyChange("kostpris", kostpris, kostpris = v); }
	public BigDecimal getSalgspris() { return salgspris; }
	public void setSalgspris(BigDecimal v) { firePropertyChange("salgspris", salgspris, salgspris = v); }
	public BigDecimal getSalgsprisinkmva() { return salgsprisinkmva; }
	public void setSalgsprisinkmva(BigDecimal v) { firePropertyChange("salgsprisinkmva", salgsprisinkmva, salgsprisinkmva = v); }
	public int getMvakodeid() { return mvakodeid; }
	public void setMvakodeid(int v) { firePropertyChange("mvakodeid", mvakodeid, mvakodeid = v); }
	public BigDecimal getMvaprosent() { return mvaprosent; }
	public void setMvaprosent(BigDecimal v) { firePropertyChange("mvaprosent", mvaprosent, mvaprosent = v); }
	public boolean getLaasfaktor() { return laasfaktor; }
	public void setLaasfaktor(boolean v) { firePropertyChange("laasfaktor", laasfaktor, laasfaktor = v); }
	public boolean getLagerstyring() { return lagerstyring; }
	public void setLagerstyring(boolean v) { firePropertyChange("lagerstyring", lagerstyring, lagerstyring = v); }
	public boolean getRabattvare() { return rabattvare; }
	public void setRabattvare(boolean v) { firePropertyChange("rabattvare", rabattvare, rabattvare = v); }
	public boolean getProdvare() { return prodvare; }
	public void setProdvare(boolean v) { firePropertyChange("prodvare", prodvare, prodvare = v); }
	public boolean getPassivkode() { return passivkode; }
	public void setPassivkode(boolean v) { firePropertyChange("passivkode", passivkode, passivkode = v); }
	public boolean getVariantvare() { return variantvare; }
	public void setVariantvare(boolean v) { firePropertyChange("variantvare", variantvare, variantvare = v); }
	public int getVariantdim1id() { return variantdim1id; }
	public void setVariantdim1id(int v) { firePropertyChange("variantdim1id", variantdim1id, variantdim1id = v); }
	public int getVariantdim2id() { return variantdim2id; }
	public void setVariantdim2id(int v) { firePropertyChange("variantdim2id", variantdim2id, variantdim2id = v); }
	public String getOpprettetav() { return opprettetav; }
	public void setOpprettetav(String v) { firePropertyChange("opprettetav", opprettetav, opprettetav = v); }
}
