// Stand-in for the ERP framework's report helpers: a viewer for a print, a print as JasperReports
// print XML, and a template filled from XML text.
package com.zirius.olfi.modules.report;

import com.zirius.core.report.ReportQueryObject;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class reportUtil {

	/** A viewer of the print, or null when there is no print or it has no pages. */
	public static ZJRViewer getReport(JasperPrint print) {
		return print == null || print.getPages().isEmpty() ? null : new ZJRViewer(print);
	}

	public static byte[] exportXML(JasperPrint print) throws JRException {
		if (print == null)
			throw new JRException("Ingen rapport å eksportere");
		return JasperExportManager.exportReportToXml(print).getBytes(StandardCharsets.UTF_8);
	}

	public static JasperPrint getReportFromXml(String xml, String xmlPath, String templatename)
			throws JRException, ParserConfigurationException, SAXException, IOException {
		ReportQueryObject rqo = new ReportQueryObject();
		rqo.setXml(true);
		rqo.setTemplatename(templatename);
		rqo.setXmlPath(xmlPath);
		rqo.setXmldocument(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))));
		return ReportView.CompileReport(rqo);
	}
}
