// Stand-in for the ERP framework's report request: a template filled from an XML data source.
package com.zirius.core.report;

import org.w3c.dom.Document;

public class ReportQueryObject {
	private boolean xml;
	private String templatename;
	private String xmlPath;
	private Document xmldocument;

	public boolean isXml() { return xml; }
	public void setXml(boolean xml) { this.xml = xml; }
	public String getTemplatename() { return templatename; }
	public void setTemplatename(String templatename) { this.templatename = templatename; }
	public String getXmlPath() { return xmlPath; }
	public void setXmlPath(String xmlPath) { this.xmlPath = xmlPath; }
	public Document getXmldocument() { return xmldocument; }
	public void setXmldocument(Document xmldocument) { this.xmldocument = xmldocument; }
}
