/*
 * Holds the report identifiers used by the cash register and the utilities that work with them.
 * importJgroupReportFiles copies each bundled .report resource to a temporary file and passes it
 * to imports. imports creates or updates the matching row in the rapporter table, stores the
 * extracted report file in its Fil column through lagreRapp, and imports the report's selections.
 * printKontantFaktura, getReportFromXml and parseInfo stand alone: the first shows a cash invoice
 * in the main overlay, the second compiles a report from XML bytes, and the third turns a
 * semicolon-separated info text into a rapporterObject.
 */
package com.brilevel.cashregister.report;

import com.jgoodies.binding.PresentationModel;
import com.zirius.core.report.ReportQueryObject;
import com.zirius.core.util.Base64;
import com.zirius.dataObjects.rapporterObject;
import com.zirius.db.DBService;
import com.zirius.db.jData;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.report.ReportCache;
import com.zirius.olfi.modules.report.ReportView;
import com.zirius.olfi.modules.report.ZJRViewer;
import com.zirius.olfi.modules.report.exportImport;
import com.zirius.olfi.modules.report.printer.reportQue;
import com.zirius.olfi.modules.report.reportUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.io.IOUtils;
import org.xml.sax.SAXException;

public class ReportUtilJgroup {
	
	
	
	/**
	 * These names double as the base names of the .report resources listed in
	 * importJgroupReportFiles.
	 */
	public static final String PRODUCT_LABEL_90x29 = "vareEtikett90x29";
	public static final String PRODUCT_LABEL_90x35 = "vareEtikett90x35";
	public static final String PRODUCT_LABEL_40x27 = "vareEtikett40x27";
	public static final String PRODUCT_LABEL_SHELF = "Hylleetikett57x31_Dalebakken";
	public static final String PRODUCT_LABEL = "jgroup_productLabel";
	public static final String PRODUCT_SHEET = "jgroup_productSheet";
	
	
	public static final String POS_Z_REPORT = "pos_z_report_xml";
	
	
	/**
	 * Lister for utkjort tekjort elektronisk journal
	 */
	public static final String POS_SAFT_EVENT_REPORT = "pos_saft_event_report";
	public static final String POS_BONG_LIST = "pos_bonglist";
	public static final String POS_AUTOADJUSTED_PRODUCTS = "pos_varejustering";
	public static final String POS_REPORT_MVA = "pos_report_mva";
	public static final String POS_REPORT_STAT = "pos_report_stat";
	public static final String POS_OMS_ARTICLEGROUP = "pos_oms_articlegroup";
	public static final String X_TOTAL_PRODUCTGROUP = "jgroup_omsetning_varegr_vare_ant_belop";
	public static final String CREDITORDER_SIGNATURE = "jgroup_ordrebekreftelseSignatur";
	public static final String PRODUCT_TOP_30 = "varerTop30Liste";

	/**
	 * The cache is cleared before importing so that reports compiled from earlier versions of
	 * these templates are not served afterwards. A failure on one report is printed and the loop
	 * moves on to the next.
	 */
	public static void importJgroupReportFiles(){
		List<String> reportList = new ArrayList<String>();
		reportList.add("reports/"+PRODUCT_LABEL_SHELF+".report");
		reportList.add("reports/"+PRODUCT_LABEL+".report");
		reportList.add("reports/"+PRODUCT_SHEET+".report");
		reportList.add("reports/"+X_TOTAL_PRODUCTGROUP+".report");
		reportList.add("reports/"+CREDITORDER_SIGNATURE+".report");
		reportList.add("reports/pos/"+POS_BONG_LIST+".report");
		reportList.add("reports/pos/"+POS_AUTOADJUSTED_PRODUCTS+".report");
		reportList.add("reports/pos/"+POS_OMS_ARTICLEGROUP+".report");
		reportList.add("reports/pos/"+POS_REPORT_MVA+".report");
		reportList.add("reports/pos/"+POS_REPORT_STAT+".report");
		reportList.add("reports/"+PRODUCT_TOP_30+".report");
		reportList.add("reports/"+PRODUCT_LABEL_90x35+".report");
		reportList.add("reports/"+PRODUCT_LABEL_40x27+".report");
		reportList.add("reports/"+PRODUCT_LABEL_90x29+".report");
		ReportCache.clear();
		for (String report : reportList) {			
			String path = POS.getDokumentPath()+report;
			try {
				// The resource path is relative to the classpath root, e.g.
				// "reports/pos/pos_bonglist.report". If it is missing the stream is null, and
				// whatever stream2file then throws is caught below.
				InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(report);
				File f = stream2file(inputStream, report);
				imports(f);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Names the temp file after the last path segment of report, so
	 * "reports/pos/pos_bonglist.report" gives a prefix of "pos_bonglist.report" followed by a
	 * generated part and the ".report" suffix. The file is deleted when the JVM exits, and
	 * try-with-resources closes the output stream even if the copy fails.
	 */
	public static File stream2file (InputStream in, String report) throws IOException {
	    final File tempFile = File.createTempFile(new File(report).getName(), ".report");
	    tempFile.deleteOnExit();
	    try (FileOutputStream out = new FileOutputStream(tempFile)) {
	        IOUtils.copy(in, out);
	    }
	    return tempFile;
	}
	
	/**
	 * Stores the file's bytes for the current model key, then loads the compiled JasperReport to
	 * copy its query text into the model.
	 */
	private void lastopp(String reportPath) {
		System.out.println("lastopp : " + reportPath);
		DBService<rapporterObject> data = new DBService<>(rapporterObject.class);
		
		File file = new File(reportPath);

		try {
			lagreRapp(file, data.getModel().getDbkey());
			InputStream rep = new FileInputStream(file);
			JasperReport r = (JasperReport) JRLoader.loadObject(rep);
			data.getModel().setReportsql(r.getQuery().getText());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Streams the whole file into the Fil column of the row whose RAPPORTERID equals key; if no
	 * row matches, nothing changes. SQL and missing-file errors are printed, and the connection is
	 * closed in finally either way.
	 */
	public static void lagreRapp(File file,String key) {
		jData jdata = new jData();
		try {
			InputStream rep = new FileInputStream(file);

			String sq = "UPDATE rapporter set Fil=? where RAPPORTERID=?";

			PreparedStatement pstmt = jdata.conn.prepareStatement(sq);
			pstmt.setBinaryStream(1, rep, (int) file.length());
			pstmt.setString(2, key);
			pstmt.executeUpdate();
		} catch (SQLException | FileNotFoundException ex) {

			ex.printStackTrace();
		} finally {
			jdata.close();
		}
	}
	
	/**
	 * Branches on whether a row with the parsed report id already exists. Either way, the
	 * extracted file named by getXml is stored and then deleted, and the report's selections are
	 * imported.
	 */
	public static  void imports(File report) {

		DBService<rapporterObject> data = new DBService<>(rapporterObject.class);

		rapporterObject ob = exportImport.imports(report.getAbsolutePath());
		
		DBService lookup = new DBService(rapporterObject.class);
		// lookup is loaded here so that it can save the object as a new row in the else branch.
		lookup.hente(4, ob.getRapporterid());
		boolean harfil = false;
		String fil = ob.getXml();
		if (fil != null) {
			harfil = true;
		}
		final boolean hf = harfil;

		if (data.hente(4, ob.getRapporterid())) {
			System.err.println("Har rapport fra f\u00f8r oppdaterer innhold: "+report);

				// Setting the key to the report id makes lagre update the existing row instead of
				// creating a new one.
				ob.setDbkey(ob.getRapporterid());

				data.lagre(ob);
				if (hf) {
					lagreRapp(new File(ob.getXml()), data.getModel().getDbkey());
					File file = new File(ob.getXml());
					file.delete();
				}
				exportImport.importUtvalg(report, ob.getRapporterid());
				
		} else {
		
			lookup.lagre(ob);
			// Reloads the new row so that data.getModel() holds its key before the file is stored.
			data.hente(4, ob.getRapporterid());
			

			if (hf){
				lagreRapp(new File(ob.getXml()), data.getModel().getDbkey());
				File file = new File(ob.getXml());
				file.delete();
			}

			exportImport.importUtvalg(report, ob.getRapporterid());
			System.out.println("Hadde ikke rapport opprettet rapport: "+report);
			
		}

		

	}



	/**
	 * If fetching the report throws, the error box is shown and reportViewer stays null, so the
	 * "Ingen data og hente!" box follows as well.
	 */
	public static void printKontantFaktura(int fakturanr) {
		System.out.println("Printer kontantfaktura fakturanr: "+fakturanr);
		String report = "kontantfaktura";
		reportQue queue = new reportQue();
		// Selects invoice-number rows whose ordretypeid is above 900.
		String where = " where hode.ordretypeid>900 and hode.fakturanr="+fakturanr;
		queue.addReport(report, where, 3);
		ZJRViewer reportViewer = null;
		try {
			try {
				reportViewer = reportUtil.getReport(queue.getReport());
			} catch (Exception eee) {
				MessageBox.createErrorMessageBox("Rapport!", "Feil ved henting av kontantfaktura" + eee.getMessage())
						.showDialog();
			}
			if (reportViewer != null) {
				OverlayController.getMainOverlay().showOverlay(reportViewer, "Kontantfaktura for bongnr: "+fakturanr);
			} else {
				MessageBox.createErrorMessageBox("Rapport!", "Ingen data og hente!").showDialog();
			}

		} catch (Exception ex) {
			MessageBox.createErrorMessageBox("Rapport!", "Feil ved henting av Kontantfaktura. " + ex.getMessage())
					.showDialog();
		}
		
	}



	/**
	 * Marks the query object as XML-based with the given template and path. It then parses the
	 * bytes into a DOM with a non-validating parser that drops comments and leaves entity
	 * references unexpanded, and compiles the result through ReportView.
	 */
	public static JasperPrint getReportFromXml(byte[] bytes, String xmlPath, String templatename)
			throws JRException, ParserConfigurationException, SAXException, IOException {

		ReportQueryObject rqo = new ReportQueryObject();
		rqo.setXml(true);
		rqo.setTemplatename(templatename);
		rqo.setXmlPath(xmlPath);

		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setIgnoringComments(true);
		docBuilderFactory.setValidating(false);
		// Do not resolve external entities in the incoming XML
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

		ByteArrayInputStream dis = new ByteArrayInputStream(bytes);
		rqo.setXmldocument(docBuilder.parse(dis));

		return  ReportView.CompileReport(rqo);
	}

	/**
	 * Splits the text on ";\n" into "name:value" entries. Each value except "beskrivelse" is
	 * Base64-decoded and written to the property of the same name. For kilde, synlig, system and
	 * issuberport, a decoded "1" sets true and anything else sets false. Only the text between the
	 * first and second colon is used as the value. Entries that fail, such as ones with no colon
	 * or an unknown property, are skipped. An empty txt splits into one empty entry, which fails,
	 * so an empty object is returned.
	 */
	public static rapporterObject parseInfo(String txt) {
		rapporterObject object = new rapporterObject();
		PresentationModel model = new PresentationModel(object);
		String[] lines = txt.split(";\n");
		int ant = lines.length;

		int teller = 0;

		do {

			try {
				String verdi = lines[teller];
				String[] parts = verdi.split(":");
				String type = parts[0];
				String verdi2 = "";
				if (!type.equalsIgnoreCase("beskrivelse")) {

					verdi2 = decode(parts[1]);

					if (type.equals("issuberport") || type.equals("kilde") || type.equals("synlig")
									|| type.equals("system") || type.equals("issuberport")
									|| type.equals("issuberport")) {
						if (verdi2.equalsIgnoreCase("1")) {
							model.getModel(type).setValue(true);
					} else {
							model.getModel(type).setValue(false);
						}
					} else {

						model.getModel(type).setValue(verdi2);

					}

				} else {
					verdi2 = parts[1];
				}
			} catch (Exception ex) {
			}

		} while (ant != ++teller);
		return object;

	}
	
	/**
	 * Decodes with the platform default charset; on failure the error is printed and "" is
	 * returned, which makes a boolean field false.
	 */
	private static String decode(String encoded) {
        try {
            return new String(Base64.decode(encoded));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
