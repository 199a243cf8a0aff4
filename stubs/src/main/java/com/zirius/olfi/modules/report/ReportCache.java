// Stand-in for the ERP framework's cache of report designs: the compiled reports of table rapporter
// (column fil, with the SQL of column reportsql) and the report templates, loaded once each.
package com.zirius.olfi.modules.report;

import com.zirius.db.jData;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class ReportCache {
	record Rapport(JasperReport report, String sql) {}

	private static final Map<String, Rapport> cache = new HashMap<>();

	public static synchronized void clear() {
		cache.clear();
	}

	/** The stored report; its SQL is column reportsql, else the report's own query. */
	static synchronized Rapport getRapport(String rapporterid) throws JRException {
		Rapport r = cache.get(rapporterid);
		if (r == null) {
			try (jData d = new jData()) {
				ResultSet rs = d.queryPreparedStatment("select fil, reportsql from rapporter where rapporterid = ?", new Object[] { rapporterid });
				if (!rs.next() || rs.getBytes(1) == null)
					throw new JRException("Finner ikke rapport " + rapporterid);
				JasperReport report = (JasperReport) JRLoader.loadObject(rs.getBinaryStream(1));
				String sql = rs.getString(2);
				if ((sql == null || sql.isBlank()) && report.getQuery() != null)
					sql = report.getQuery().getText();
				cache.put(rapporterid, r = new Rapport(report, sql));
			} catch (SQLException e) {
				throw new JRException(e);
			}
		}
		return r;
	}

	/** A template from the class path under reports/: a .jrxml design is compiled, else it is a compiled report. */
	static synchronized JasperReport getTemplate(String name) throws JRException {
		Rapport r = cache.get(name);
		if (r == null) {
			InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("reports/" + name);
			if (in == null)
				throw new JRException("Finner ikke rapportmal reports/" + name);
			JasperReport report = name.endsWith(".jrxml") ? JasperCompileManager.compileReport(in) : (JasperReport) JRLoader.loadObject(in);
			cache.put(name, r = new Rapport(report, null));
		}
		return r.report();
	}
}
