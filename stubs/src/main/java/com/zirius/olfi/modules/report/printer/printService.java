// Stand-in for the ERP framework's report printing: prints pages to the named printer (the default
// one when no name is given); when there is no such printer here the print is shown on screen.
package com.zirius.olfi.modules.report.printer;

import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.viewer.ViewerController;
import com.zirius.gui.viewer.ViewerFactory;
import java.awt.Dimension;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;
import net.sf.jasperreports.export.SimplePrintServiceReportConfiguration;

public class printService {

	/** Pages first to last (0-based); nothing when last is before first. */
	public static void printPages(JasperPrint print, int first, int last, boolean printDialog, String jobName, String printerName) throws JRException {
		if (last < first)
			return;
		PrintService service = find(printerName);
		if (service == null) {
			ViewerController viewer = ViewerFactory.createViewer(jobName);
			viewer.addDefaultViewerCustomizers();
			viewer.viewObject(jobName + ".jrpxml", print);
			StandardDialog dialog = new StandardDialog(jobName, printerName, null);
			dialog.setView(viewer.getViewerComponent());
			dialog.addDefaultAbortButton("Lukk");
			dialog.setPreferredSize(new Dimension(800, 600));
			dialog.showDialogInCenter();
			return;
		}
		JRPrintServiceExporter exporter = new JRPrintServiceExporter();
		exporter.setExporterInput(new SimpleExporterInput(print));
		SimplePrintServiceReportConfiguration pages = new SimplePrintServiceReportConfiguration();
		pages.setStartPageIndex(first);
		pages.setEndPageIndex(last);
		exporter.setConfiguration(pages);
		SimplePrintServiceExporterConfiguration conf = new SimplePrintServiceExporterConfiguration();
		conf.setPrintService(service);
		conf.setDisplayPrintDialog(printDialog);
		conf.setPrintRequestAttributeSet(new HashPrintRequestAttributeSet(new JobName(jobName, null)));
		exporter.setConfiguration(conf);
		exporter.exportReport();
	}

	private static PrintService find(String name) {
		if (name == null || name.isBlank())
			return PrintServiceLookup.lookupDefaultPrintService();
		for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null))
			if (s.getName().equalsIgnoreCase(name))
				return s;
		return null;
	}
}
