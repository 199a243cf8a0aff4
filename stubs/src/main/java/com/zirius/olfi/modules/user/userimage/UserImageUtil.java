// Stand-in for the ERP framework's pictures of users. This program keeps no pictures of sellers, so
// there is none to give.
package com.zirius.olfi.modules.user.userimage;

import java.awt.Image;

public class UserImageUtil {

	/** Null: no seller has a picture here. */
	public static Image getUserImageThumbnail(String selgerid) {
		return null;
	}
}
