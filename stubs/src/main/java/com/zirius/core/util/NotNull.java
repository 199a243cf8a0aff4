// Stand-in for the ERP framework's null helpers.
package com.zirius.core.util;

import java.math.BigDecimal;

public class NotNull {
	public static String notNull(String s) {
		return s == null ? "" : s;
	}

	public static BigDecimal notNull(BigDecimal b) {
		return b == null ? BigDecimal.ZERO : b;
	}

	/** s, or the default when s is null or empty. */
	public static String notEmpty(String s, String defaultValue) {
		return s == null || s.isEmpty() ? defaultValue : s;
	}
}
