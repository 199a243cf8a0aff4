// Stand-in for the ERP framework's report import. An exported report file is text of entries
// "key:base64 value" separated by ";\n": rapporter columns by name, and "fil", the report design
// (.jrxml, or a compiled report).
package com.zirius.olfi.modules.report;

import com.zirius.dataObjects.rapporterObject;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.util.JRSaver;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class exportImport {

	/** The report's row; its xml is the path of a temporary file holding the compiled report, its
	 *  reportsql the report's query when the file gives none. */
	public static rapporterObject imports(String path) {
		rapporterObject ob = new rapporterObject();
		JasperReport design = null;
		try {
			for (String entry : Files.readString(new File(path).toPath(), StandardCharsets.ISO_8859_1).split(";\n")) {
				int i = entry.indexOf(':');
				if (i < 0)
					continue;
				String key = entry.substring(0, i).trim();
				byte[] value = Base64.getMimeDecoder().decode(entry.substring(i + 1).trim());
				if (key.equals("fil")) {
					ByteArrayInputStream in = new ByteArrayInputStream(value);
					design = value.length > 1 && value[0] == (byte) 0xAC && value[1] == (byte) 0xED
							? (JasperReport) JRLoader.loadObject(in) : JasperCompileManager.compileReport(in);
					File f = File.createTempFile("rapport", ".jasper");
					f.deleteOnExit();
					JRSaver.saveObject(design, f);
					ob.setXml(f.getPath());
				} else if (PropertyUtils.isWriteable(ob, key)) {
					BeanUtils.setProperty(ob, key, new String(value, StandardCharsets.UTF_8));
				}
			}
		} catch (IOException | JRException | ReflectiveOperationException e) {
			throw new RuntimeException(path, e);
		}
		if (ob.getReportsql() == null && design != null && design.getQuery() != null)
			ob.setReportsql(design.getQuery().getText());
		return ob;
	}

	/** The report's selection fields are not kept: nothing in this program reads them. */
	public static void importUtvalg(File report, String rapporterid) {
	}
}
