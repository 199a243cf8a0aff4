// Stand-in for the ERP framework's table recipe: the columns a table shows, in order.
package com.zirius.gui.table.api.recipe.storage.tablesettings;

import java.util.ArrayList;
import java.util.List;

public class ZiriusTablePersistableRecipe {
	private final List<String> visibleColumnsInOrder = new ArrayList<>();

	/** The key names where the settings are kept; this stand-in keeps none. */
	public ZiriusTablePersistableRecipe(String key) {
	}

	public List<String> getVisibleColumnsInOrder() {
		return visibleColumnsInOrder;
	}
}
