// Stand-in for the ERP framework's data object of table varefifo: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class varefifoObject extends ObjectDataKey {
	private int varefifoid;
	private String vareid;
	private int lagerid;
	private int linjeid;
	private int lokasjonid;
	private int hodeid;
	private String serienrid;
	private BigDecimal antall = BigDecimal.ZERO;
	private int innkjopstatus;
	private int status2;
	public int getVarefifoid() { return varefifoid; }
	public void setVarefifoid(int v) { firePropertyChange("varefifoid", varefifoid, varefifoid = v); }
	public String getVareid() { return vareid; }
	public void setVareid(String v) { firePropertyChange("vareid", vareid, vareid = v); }
	public int getLagerid() { return lagerid; }
	public void setLagerid(int v) { firePropertyChange("lagerid", lagerid, lagerid = v); }
	public int getLinjeid() { return linjeid; }
	public void setLinjeid(int v) { firePropertyChange("linjeid", linjeid, linjeid = v); }
	public int getLokasjonid() { return lokasjonid; }
	public void setLokasjonid(int v) { firePropertyChange("lokasjonid", lokasjonid, lokasjonid = v); }
	public int getHodeid() { return hodeid; }
	public void setHodeid(int v) { firePropertyChange("hodeid", hodeid, hodeid = v); }
	public String getSerienrid() { return serienrid; }
	public void setSerienrid(String v) { firePropertyChange("serienrid", serienrid, serienrid = v); }
	public BigDecimal getAntall() { return antall; }
	public void setAntall(BigDecimal v) { firePropertyChange("antall", antall, antall = v); }
	public int getInnkjopstatus() { return innkjopstatus; }
	public void setInnkjopstatus(int v) { firePropertyChange("innkjopstatus", innkjopstatus, innkjopstatus = v); }
	public int getStatus2() { return status2; }
	public void setStatus2(int v) { firePropertyChange("status2", status2, status2 = v); }
}
