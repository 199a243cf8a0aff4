// Stand-in for the ERP framework's data object of table v_enhet: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class v_enhetObject extends ObjectDataKey {
	private int v_enhetid;
	private String vareid;
	private String enhetid;
	private BigDecimal faktor = BigDecimal.ZERO;
	private String gtin_nr;
	private String pak_klasse;
	private boolean standard;
	public int getV_enhetid() { return v_enhetid; }
	public void setV_enhetid(int v) { firePropertyChange("v_enhetid", v_enhetid, v_enhetid = v); }
	public String getVareid() { return vareid; }
	public void setVareid(String v) { firePropertyChange("vareid", vareid, vareid = v); }
	public String getEnhetid() { return enhetid; }
	public void setEnhetid(String v) { firePropertyChange("enhetid", enhetid, enhetid = v); }
	public BigDecimal getFaktor() { return faktor; }
	public void setFaktor(BigDecimal v) { firePropertyChange("faktor", faktor, faktor = v); }
	public String getGtin_nr() { return gtin_nr; }
	public void setGtin_nr(String v) { firePropertyChange("gtin_nr", gtin_nr, gtin_nr = v); }
	public String getPak_klasse() { return pak_klasse; }
	public void setPak_klasse(String v) { firePropertyChange("pak_klasse", pak_klasse, pak_klasse = v); }
	public boolean getStandard() { return standard; }
	public void setStandard(boolean v) { firePropertyChange("standard", standard, standard = v); }
}
