// Stand-in for the ERP framework's Norwegian number and date formats.
package com.zirius.core.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatHelper {
	private static final Locale NORSK = new Locale("no", "NO");

	/** Two decimals with a decimal comma and grouped thousands; null as 0,00. */
	public static String formatDecimal(BigDecimal b) {
		return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(NORSK)).format(b == null ? BigDecimal.ZERO : b);
	}

	public static DateFormat getDefaultDateFormatter() {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm", NORSK);
	}
}
