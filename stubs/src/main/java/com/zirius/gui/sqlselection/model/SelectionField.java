// Stand-in for the ERP framework's selection field: a column compared with values. A between takes
// two values, and an empty one sets no limit on its side.
package com.zirius.gui.sqlselection.model;

import com.zirius.db.DBService;
import com.zirius.gui.sqlselection.equality.EqualityTypes;
import java.util.List;

public class SelectionField {
	private final String field;
	private final String equality;
	private final List<Object> values;

	/** All conditions are ConditionTypes.AND here, so condition is not kept. */
	public SelectionField(String field, String condition, String equality, List<Object> values) {
		this.field = field;
		this.equality = equality;
		this.values = values;
	}

	/** Adds this field's condition to the service's where. */
	public void addWhere(DBService<?> d) {
		if (!equality.equals(EqualityTypes.BETWEEN.getType()))
			d.addWhere(field, values.get(0), equality);
		else
			for (int i = 0; i < 2; i++)
				if (!"".equals(values.get(i)))
					d.addWhere(field, values.get(i), i == 0 ? ">=" : "<=");
	}
}
