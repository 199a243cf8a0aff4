// Stand-in for the ERP framework's data object of table trelast_pakke: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class trelast_pakkeObject extends ObjectDataKey {
	private int trelast_pakkeid;
	private String pakkenr;
	private String vareid;
	private String varenavn;
	private BigDecimal lopemeter = BigDecimal.ZERO;
	private int anleggsregisterid;
	public int getTrelast_pakkeid() { return trelast_pakkeid; }
	public void setTrelast_pakkeid(int v) { firePropertyChange("trelast_pakkeid", trelast_pakkeid, trelast_pakkeid = v); }
	public String getPakkenr() { return pakkenr; }
	public void setPakkenr(String v) { firePropertyChange("pakkenr", pakkenr, pakkenr = v); }
	public String getVareid() { return vareid; }
	public void setVareid(String v) { firePropertyChange("vareid", vareid, vareid = v); }
	public String getVarenavn() { return varenavn; }
	public void setVarenavn(String v) { firePropertyChange("varenavn", varenavn, varenavn = v); }
	public BigDecimal getLopemeter() { return lopemeter; }
	public void setLopemeter(BigDecimal v) { firePropertyChange("lopemeter", lopemeter, lopemeter = v); }
	public int getAnleggsregisterid() { return anleggsregisterid; }
	public void setAnleggsregisterid(int v) { firePropertyChange("anleggsregisterid", anleggsregisterid, anleggsregisterid = v); }
}
