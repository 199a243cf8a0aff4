/*
 * Builds an X report for this workstation. It gets an audit-file event report from
 * POSReportHelper, turns it into XML bytes and saves them under the document path. It then logs
 * the report and shows a dialog that combines a Jasper rendering of that XML with three database
 * reports for session "0". Errors while writing the file or rendering the XML part are printed,
 * and the dialog still opens. A DatatypeConfigurationException or JAXBException ends the whole
 * action without a dialog.
 */
package com.brilevel.cashregister.menu.actions;

import cashregister.taxation.standardauditfile.no.Auditfile;

import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.olfi.modules.report.ZJRViewer;
import com.zirius.olfi.modules.report.printer.reportQue;
import com.zirius.olfi.modules.report.reportUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.report.POSReportHelper;
import com.brilevel.cashregister.report.ReportUtilJgroup;
import com.brilevel.logger.PosLogUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.parsers.ParserConfigurationException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import org.xml.sax.SAXException;

public class XReport extends AbstractAction {
	
	public XReport() {
		super("<html>X-Rapport</html>", ZiriusIcons.getIcon("images/32/column-chart.png"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Auditfile.Company.Location.Cashregister.Event.EventReport report;
		String xmlString = "";
		try {
			// The stamp has millisecond precision, so two reports made in the same second still
			// get separate files.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			report = POSReportHelper.getReport("0", POS.getWorkstationID(), "X-Rapport kasseid:" + POS.getWorkstationID());
			
			// The path has the form <dokumentPath>XReport/<workstationID>_<yyyyMMddHHmmssSSS>.xml.
			// getDokumentPath is joined directly, so it must already end with a separator.
			String filename = POS.getDokumentPath() + "XReport" + File.separator + POS.getWorkstationID() + "_" + sdf.format(new Date()) + ".xml";
			System.out.println("Skriver til filnavn ; " + filename);
			
			File file = new File(filename);
			// Creates the XReport folder and any missing parents before the file is opened.
			file.getParentFile().mkdirs();
			// The XML bytes are made once and used for both the saved file and the Jasper
			// rendering.
			byte[] ReportToXml = POSReportHelper.ReportToXml(report);
			
			// A failed write is only printed. Logging and the dialog still go ahead.
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(ReportToXml);
			} catch (IOException ex) {
				ex.printStackTrace();
				System.err.println("XXXXXX " + ex);
			}
			
			// The report is logged for the current seller even if the file could not be written.
			PosLogUtil.XReport(UserModel.getSelger(), report);
			StandardDialog dialog = new StandardDialog("X-Rapport for Kasseid: " + POS.getWorkstationID(), null, ZiriusIcons.getIcon("images/32/column-chart.png"));
			
			dialog.setPreferredSize(new Dimension(900, 700));
			
			reportQue reportQueue = new reportQue();
			
			try {
				// The saved XML is rendered with the event report template, using "/EventReport"
				// as the data node. If this fails, only this part is left out of the viewer.
				JasperPrint reportFromXml = ReportUtilJgroup.getReportFromXml(ReportToXml, "/EventReport", "pos/pos_saft_event_report.jrxml");
				reportQueue.addReport(reportFromXml, null, 1);
			} catch (JRException | ParserConfigurationException | SAXException | IOException ex) {
				ex.printStackTrace();
			}
			
			// All three database reports filter on this workstation and session "0". The
			// article-group and receipt-list reports also require ordretypeid 901, while the
			// adjustment report does not.
			reportQueue.addReport("pos_oms_articlegroup", " where hode.ordretypeid=901 and hode.workstationid='" + POS.getWorkstationID() + "' and hode.sessionid='" + "0" + "' ", 3);
			reportQueue.addReport("pos_bonglist", " where hode.ordretypeid=901 and hode.workstationid='" + POS.getWorkstationID() + "' and hode.sessionid='" + "0" + "' ", 3);
			reportQueue.addReport("pos_varejustering", " where hode.workstationid='" + POS.getWorkstationID() + "' and hode.sessionid='" + "0" + "' ", 3);
			
			// The queued reports are merged into one viewer. If no viewer comes back, the dialog
			// shows a "no data" label instead.
			ZJRViewer reportViewer = reportUtil.getReport(reportQueue.getReport());
			
			if (reportViewer != null) {
				dialog.add(reportViewer);
			} else {
				dialog.add(new JLabel("Ingen data og hente."));
			}
			
			dialog.setDefaultCloseOperation(StandardDialog.DISPOSE_ON_CLOSE);
			dialog.showDialogInCenter();
		} catch (DatatypeConfigurationException ex) {
			ex.printStackTrace();
		} catch (JAXBException ex) {
			Logger.getLogger(XReport.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
