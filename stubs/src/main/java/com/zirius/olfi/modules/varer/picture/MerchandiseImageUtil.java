// Stand-in for the ERP framework's product pictures: the newest image in the document store
// related to the product (relation type "varer"), or null.
package com.zirius.olfi.modules.varer.picture;

import com.zirius.db.jData;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.imageio.ImageIO;

public class MerchandiseImageUtil {
	private static final int THUMBNAIL = 64;

	public static Image getMerchandiseImage(String vareid) {
		try (jData d = new jData()) {
			ResultSet rs = d.queryPreparedStatment("select rep_node.content from rep_node join rep_relation on rep_relation.node_id = rep_node.node_id"
					+ " where rep_relation.reltype = 'varer' and rep_relation.relid = ? order by rep_node.node_id desc", new Object[] { vareid });
			while (rs.next()) {
				byte[] b = rs.getBytes(1);
				Image i = b == null ? null : ImageIO.read(new ByteArrayInputStream(b));
				if (i != null)
					return i;
			}
			return null;
		} catch (SQLException | IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The picture scaled to fit 64 x 64 pixels. */
	public static Image getMerchandiseImageThumbnail(String vareid) {
		Image i = getMerchandiseImage(vareid);
		if (i == null)
			return null;
		boolean bred = i.getWidth(null) >= i.getHeight(null);
		return i.getScaledInstance(bred ? THUMBNAIL : -1, bred ? -1 : THUMBNAIL, Image.SCALE_SMOOTH);
	}
}
