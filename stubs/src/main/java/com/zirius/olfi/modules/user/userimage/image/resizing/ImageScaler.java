// Stand-in for the ERP framework's image scaling.
package com.zirius.olfi.modules.user.userimage.image.resizing;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class ImageScaler {

	/** The image drawn at width x height; higherQuality halves it step by step (bilinear) when shrinking. */
	public static BufferedImage getScaledInstance(BufferedImage img, int width, int height, boolean higherQuality) {
		BufferedImage ret = img;
		int w = higherQuality ? img.getWidth() : width, h = higherQuality ? img.getHeight() : height;
		do {
			w = Math.max(w / 2, width);
			h = Math.max(h / 2, height);
			BufferedImage tmp = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = tmp.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(ret, 0, 0, w, h, null);
			g.dispose();
			ret = tmp;
		} while (w != width || h != height);
		return ret;
	}
}
