// Stand-in for the ERP framework's search on a field over a table service's data objects.
package com.zirius.dataObjects.search;

import com.jgoodies.binding.value.ValueModel;
import com.zirius.dataObjects.autosearch.AutoSearchUtil;
import com.zirius.dataObjects.utils.ObjectDataKey;
import com.zirius.db.DBService;
import javax.swing.JTextField;

public class sokObject {
	/** The table is the service's own; the name is not used by this stand-in. */
	public static void addSearch(DBService dbs, JTextField field, String table, ValueModel model) {
		AutoSearchUtil.installDefaultAutoSearch(field, (ObjectDataKey) dbs.getModel(), model);
	}
}
