// Stand-in for the ERP framework's structure helper of orders: whether a product brings add-on
// products (strukturvare rows of type 2) onto the order.
package com.zirius.olfi.modules.ordre.utils;

import com.zirius.olfi.modules.varer.utils.StrukturVareUtil;

public class StrukturUtil {
	public static boolean isTillegsvare(String vareid) {
		return StrukturVareUtil.harStruktur(vareid, 2);
	}
}
