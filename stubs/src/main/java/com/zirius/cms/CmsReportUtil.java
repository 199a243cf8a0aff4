// Stand-in for the ERP framework's report documents in the document store: printed reports kept
// as JasperReports print XML (.jrpxml) nodes.
package com.zirius.cms;

import com.zirius.cms.core.CmsDbTools;
import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.db.EntityService;
import com.zirius.db.SqlUtil;
import com.zirius.olfi.modules.report.ReportView;
import com.zirius.olfi.modules.report.reportUtil;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.xml.JRPrintXmlLoader;

public class CmsReportUtil {
	/** The report stored in the node whose property name has the value, or null. */
	public static JasperPrint getReportByProperty(String name, String value) {
		String id = SqlUtil.getStringFromFirstColumn("select node_id from rep_props where prop_type_id = ? and prop_desc = ?", name, value);
		if (id == null)
			return null;
		try {
			return JRPrintXmlLoader.load(new ByteArrayInputStream(CmsDbTools.getBinaryFromDocument(EntityService.get(rep_nodeObject.class, id))));
		} catch (JRException e) {
			throw new RuntimeException(e);
		}
	}

	/** Prints report "Fakturajournal" for the invoices of the journal and stores it as a node. */
	public static rep_nodeObject saveFakturaJournalToCms(int journalID) throws JRException {
		JasperPrint print = ReportView.fillReport("Fakturajournal", " where stathode.journalnr=?", new HashMap<>(), journalID);
		rep_nodeObject node = new rep_nodeObject();
		node.setName("Fakturajournal_" + journalID + ".jrpxml");
		node.setParentpath("/ziriusRoot/fakturajournal");
		node.setPath(node.getParentpath() + "/" + node.getName());
		CmsDbTools.saveCmsNode(node, reportUtil.exportXML(print));
		return node;
	}
}
