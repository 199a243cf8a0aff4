// Stand-in for the ERP framework's list of data objects returned by DBService.getAll.
package com.zirius.dataObjects.utils;

import java.util.List;

public class ModelList<T> {
	private final List<T> linjer;

	public ModelList(List<T> linjer) { this.linjer = linjer; }

	public List<T> getLinjer() { return linjer; }
}
