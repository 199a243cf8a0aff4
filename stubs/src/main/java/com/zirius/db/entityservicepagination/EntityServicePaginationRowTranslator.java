// Stand-in for the ERP framework's translator from the entities of a page to the rows shown.
package com.zirius.db.entityservicepagination;

import java.util.List;

public interface EntityServicePaginationRowTranslator<E, R> {
	List<R> translate(List<E> list);
}
