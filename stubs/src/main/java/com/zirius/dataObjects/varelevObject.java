// Stand-in for the ERP framework's data object of table varelev: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class varelevObject extends ObjectDataKey {
	private int varelevid;
	private String vareid;
	private int leverandorid;
	private String leverandornavn;
	private String valutaid;
	private BigDecimal inntakskost = BigDecimal.ZERO;
	public int getVarelevid() { return varelevid; }
	public void setVarelevid(int v) { firePropertyChange("varelevid", varelevid, varelevid = v); }
	public String getVareid() { return vareid; }
	public void setVareid(String v) { firePropertyChange("vareid", vareid, vareid = v); }
	public int getLeverandorid() { return leverandorid; }
	public void setLeverandorid(int v) { firePropertyChange("leverandorid", leverandorid, leverandorid = v); }
	public String getLeverandornavn() { return leverandornavn; }
	public void setLeverandornavn(String v) { firePropertyChange("leverandornavn", leverandornavn, leverandornavn = v); }
	public String getValutaid() { return valutaid; }
	public void setValutaid(String v) { firePropertyChange("valutaid", valutaid, valutaid = v); }
	public BigDecimal getInntakskost() { return inntakskost; }
	public void setInntakskost(BigDecimal v) { firePropertyChange("inntakskost", inntakskost, inntakskost = v); }
}
