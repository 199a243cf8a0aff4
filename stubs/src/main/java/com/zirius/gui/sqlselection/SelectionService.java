// Stand-in for the ERP framework's selection service: builds selection models over table columns.
package com.zirius.gui.sqlselection;

import com.zirius.core.util.maps.SetMap;
import com.zirius.gui.sqlselection.condition.ConditionTypes;
import com.zirius.gui.sqlselection.equality.EqualityTypes;
import com.zirius.gui.sqlselection.model.SelectionField;
import com.zirius.gui.sqlselection.model.SelectionModel;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class SelectionService {
	/** A model over the tables' columns that starts with an unlimited between on every column. */
	public static SelectionModel createNewModel(SetMap<String, String> fields) {
		SelectionModel model = new SelectionModel(fields);
		for (Map.Entry<String, Set<String>> e : fields.entrySet())
			for (String column : e.getValue())
				model.getSelections().add(e.getKey(), new SelectionField(e.getKey() + "." + column, ConditionTypes.AND.getType(),
						EqualityTypes.BETWEEN.getType(), Arrays.asList(new Object[] { "", "" })));
		return model;
	}

	/** The column of the table named so (in any case) as table.column, or null. */
	public static String findField(SelectionModel model, String table, String name) {
		return model.getFields().get(table).contains(name.toLowerCase()) ? table + "." + name.toLowerCase() : null;
	}
}
