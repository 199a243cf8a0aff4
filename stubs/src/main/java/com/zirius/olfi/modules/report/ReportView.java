// Stand-in for the ERP framework's report filler: fills a stored report from SQL with a where clause,
// or a template from an XML document.
package com.zirius.olfi.modules.report;

import com.zirius.core.report.ReportQueryObject;
import com.zirius.db.jData;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.engine.query.JRXPathQueryExecuterFactory;
import org.w3c.dom.Document;

public class ReportView {
	private static final Pattern CLAUSE = Pattern.compile("(?i)\\b(where|group\\s+by|having|order\\s+by|limit)\\b|[()]");

	/** Fills the template rqo names with the nodes at its XML path of its document (also given as the XPath document). */
	public static JasperPrint CompileReport(ReportQueryObject rqo) throws JRException {
		Document doc = rqo.getXmldocument();
		Map<String, Object> params = new HashMap<>();
		params.put(JRXPathQueryExecuterFactory.PARAMETER_XML_DATA_DOCUMENT, doc);
		return JasperFillManager.fillReport(ReportCache.getTemplate(rqo.getTemplatename()), params, new JRXmlDataSource(doc, rqo.getXmlPath()));
	}

	/** Fills report rapporterid of table rapporter with the rows of its SQL narrowed by where (" where ...", its ? bound to values). */
	public static JasperPrint fillReport(String rapporterid, String where, Map<String, Object> params, Object... values) throws JRException {
		ReportCache.Rapport r = ReportCache.getRapport(rapporterid);
		String sql = withWhere(r.sql(), where);
		try (jData d = new jData()) {
			params.put(JRParameter.REPORT_CONNECTION, d.conn);
			return JasperFillManager.fillReport(r.report(), params, new JRResultSetDataSource(d.queryPreparedStatment(sql, values)));
		} catch (RuntimeException e) {
			throw new JRException(sql, e);
		}
	}

	/** Puts the where clause before the SQL's own group by, having, order by or limit; joined with "and" to a where it has. */
	static String withWhere(String sql, String where) {
		if (where == null || where.isBlank())
			return sql;
		Matcher m = CLAUSE.matcher(sql);
		int depth = 0, at = sql.length();
		boolean hasWhere = false;
		while (m.find()) {
			String t = m.group();
			if (t.equals("("))
				depth++;
			else if (t.equals(")"))
				depth--;
			else if (depth == 0 && t.equalsIgnoreCase("where"))
				hasWhere = true;
			else if (depth == 0) {
				at = m.start();
				break;
			}
		}
		String w = hasWhere ? where.replaceFirst("(?i)^\\s*where\\b", " and") : where;
		return sql.substring(0, at) + " " + w + " " + sql.substring(at);
	}
}
