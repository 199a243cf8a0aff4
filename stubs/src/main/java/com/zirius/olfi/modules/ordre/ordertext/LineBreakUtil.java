// Stand-in for the ERP framework's text wrapping of order texts: lines of at most the given width,
// broken between words where possible.
package com.zirius.olfi.modules.ordre.ordertext;

import java.util.ArrayList;
import java.util.List;

public class LineBreakUtil {
	public static List<String> breakTextIntoLines(String text, int width) {
		List<String> linjer = new ArrayList<>();
		for (String avsnitt : text.split("\r?\n")) {
			StringBuilder linje = new StringBuilder();
			for (String ord : avsnitt.split(" ")) {
				if (linje.length() > 0 && linje.length() + 1 + ord.length() > width) {
					linjer.add(linje.toString());
					linje.setLength(0);
				}
				while (ord.length() > width) {
					linjer.add(ord.substring(0, width));
					ord = ord.substring(width);
				}
				linje.append(linje.length() > 0 ? " " : "").append(ord);
			}
			linjer.add(linje.toString());
		}
		return linjer;
	}
}
