// Stand-in for the ERP framework's hook that formats a paged table once it is built.
package com.zirius.db.entityservicepagination;

import com.zirius.gui.table.api.ZiriusTable;

public interface ZiriusTableFormatter<R> {
	void formatTable(ZiriusTable<R> zt);
}
