/*
 * Turns named reports into output. One method renders a report into a viewer component for an
 * overlay panel, and the other prints a product label report straight to the barcode printer. Both
 * build the report through a fresh reportQue with the same third argument, and both report
 * failures through a MessageBox instead of throwing.
 */
package com.brilevel.cashregister.print;

import com.zirius.gui.components.overlay.OverlayListener;
import com.zirius.gui.components.overlay.OverlayPanel;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.viewer.ViewerController;
import com.zirius.gui.viewer.ViewerFactory;
import com.zirius.olfi.modules.report.printer.printService;
import com.zirius.olfi.modules.report.printer.reportQue;
import com.brilevel.cashregister.core.POS;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.sf.jasperreports.engine.JasperPrint;

public class PrintUtils {

	/**
	 * On success this returns the viewer's component. On any exception it shows an error box and
	 * falls through to a JLabel carrying the same message, so the caller gets a label instead of
	 * an exception.
	 */
	public static JComponent reportComponent(final OverlayPanel parent, String report, String where) {
		reportQue report_from_factory = new reportQue();

		try {
			report_from_factory.addReport(report, where, 3);
			ViewerController viewer = ViewerFactory.createViewer("POSReport");
			viewer.addDefaultViewerCustomizers();

			viewer.viewObject(report_from_factory.getReport().getName() + ".jrpxml", report_from_factory.getReport());

			// The listener removes itself on the first close event for any component, since it
			// never compares jc.
			parent.addOverlayListener(new OverlayListener() {
				public void overlayClosed(JComponent jc) {
					parent.removeOverlayListener(this);
				}

				public void overlayOpened(JComponent jc) {
				}
			});

			return viewer.getViewerComponent();
		} catch (Exception ex) {
			MessageBox.createErrorMessageBox("Rapport!", "Feil ved henting av rapport: " + report).showDialog();
		}

		return new JLabel("Feil ved henting av rapport: " + report);
	}

	public static boolean etiketttAction(final JComponent parent, String report, String vareid) {
		reportQue que = new reportQue();
		// single quotes are doubled so the id cannot break out of the SQL literal
		String where = " where varer.vareid='" + String.valueOf(vareid).replace("'", "''") + "'";
		// print etikett til printservice
		try {
			// The printer name is fetched before the report is built, so a failure here skips
			// report generation as well.
			String printerName = POS.getPrinterBarcode();
			// first, create the jprint
			JasperPrint print = que.addReport(report, where, 3);
			printService.printPages(print, 0, print.getPages().size() - 1, false, report, printerName);
		} catch (Exception ex) {
			MessageBox.createErrorMessageBox(parent, "Feil", "Etikett kunne ikke printes: " + ex.getMessage(),
					ex, false).showDialog();
		}
		// The result is true on both paths, so failure is signalled only through the error box.
		return true;

	}

}
