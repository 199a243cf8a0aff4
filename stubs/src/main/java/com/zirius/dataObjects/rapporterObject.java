// Stand-in for the ERP framework's data object of table rapporter: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import com.zirius.dataObjects.utils.ObjectDataKey;

public class rapporterObject extends ObjectDataKey {
	private String rapporterid;
	private String navn;
	private String xml;
	private String reportsql;
	public String getRapporterid() { return rapporterid; }
	public void setRapporterid(String v) { firePropertyChange("rapporterid", rapporterid, rapporterid = v); }
	public String getNavn() { return navn; }
	public void setNavn(String v) { firePropertyChange("navn", navn, navn = v); }
	public String getXml() { return xml; }
	public void setXml(String v) { firePropertyChange("xml", xml, xml = v); }
	public String getReportsql() { return reportsql; }
	public void setReportsql(String v) { firePropertyChange("reportsql", reportsql, reportsql = v); }
}
