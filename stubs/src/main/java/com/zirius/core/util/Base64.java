// Stand-in for the ERP framework's Base64 codec.
package com.zirius.core.util;

public class Base64 {
	/** The bytes of Base64 text; line breaks in the text are skipped. */
	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
