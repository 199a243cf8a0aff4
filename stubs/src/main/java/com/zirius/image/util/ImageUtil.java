// Stand-in for the ERP framework's image helpers.
package com.zirius.image.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;

public class ImageUtil {

	/** The image as an ARGB BufferedImage (loaded fully first). */
	public static BufferedImage bufferImage(Image img) {
		if (img instanceof BufferedImage b)
			return b;
		img = new ImageIcon(img).getImage();
		BufferedImage b = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = b.createGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
		return b;
	}
}
