// Stands in for the ERP framework's icon store: the classpath image if present, else a blank icon.
package com.zirius.gui.icons;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

public class ZiriusIcons {

	/** "user64x64.png" or "images/32/x.png" name the size. */
	private static final Pattern SIZE = Pattern.compile("(\\d+)x\\d+|/(\\d+)/");

	public static ImageIcon getIcon(String path) {
		URL url = ZiriusIcons.class.getClassLoader().getResource(path);
		if (url != null) {
			return new ImageIcon(url);
		}
		Matcher m = SIZE.matcher(path);
		int size = m.find() ? Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(2)) : 32;
		return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
	}
}
