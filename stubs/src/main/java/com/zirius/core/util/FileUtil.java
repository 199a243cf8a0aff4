// Stand-in for the ERP framework's file helpers.
package com.zirius.core.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {
	public static byte[] readBytes(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	public static boolean isFileNameIndicatingImage(String name) {
		return name.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|tiff?)");
	}

	/** The name with the extension added when it does not already end in it. */
	public static String ensureFileNameExtension(String name, String extension) {
		return name.toLowerCase().endsWith("." + extension.toLowerCase()) ? name : name + "." + extension;
	}

	/** The name without the characters a file name may not hold. */
	public static String removeIllegalChars(String name) {
		return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "");
	}
}
