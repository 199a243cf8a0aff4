// Stand-in for the ERP framework's reports queue: fills reports of table rapporter (or takes filled
// ones) and joins them, in queue order, into one print.
package com.zirius.olfi.modules.report.printer;

import com.zirius.olfi.modules.report.ReportView;
import com.zirius.olfi.modules.utvalg.parameters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.JasperPrint;

public class reportQue {
	private final List<JasperPrint> prints = new ArrayList<>();

	/** Fills and queues report rapporterid narrowed by where; null (and logged) when it cannot be filled. */
	public JasperPrint addReport(String rapporterid, String where, int type) {
		return addReport2(rapporterid, where, type, null);
	}

	public JasperPrint addReport(JasperPrint print, String where, int type) {
		if (print != null)
			prints.add(print);
		return print;
	}

	public JasperPrint addReport2(String rapporterid, String where, int type, parameters params) {
		Map<String, Object> p = new HashMap<>();
		if (params != null) {
			p.put("fra", params.getFra());
			p.put("til", params.getTil());
		}
		try {
			return addReport(ReportView.fillReport(rapporterid, where, p), where, type);
		} catch (JRException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The queued prints as one (page size and name of the first); null when none is queued. */
	public JasperPrint getReport() {
		if (prints.size() < 2)
			return prints.isEmpty() ? null : prints.get(0);
		JasperPrint first = prints.get(0), all = new JasperPrint();
		all.setName(first.getName());
		all.setPageWidth(first.getPageWidth());
		all.setPageHeight(first.getPageHeight());
		all.setOrientation(first.getOrientationValue());
		all.setLocaleCode(first.getLocaleCode());
		all.setTimeZoneId(first.getTimeZoneId());
		try {
			for (JasperPrint p : prints) {
				for (JRStyle s : p.getStyles())
					all.addStyle(s, true);
				p.getOriginsList().forEach(all::addOrigin);
				for (JRPrintPage page : p.getPages())
					all.addPage(page);
			}
		} catch (JRException e) {
			throw new IllegalStateException(e);
		}
		return all;
	}
}
