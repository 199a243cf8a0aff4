/*
 * Holds the grid's elements, the offered sort options and the default sort, keeping the references
 * as given.
 */
package com.brilevel.cashregister.ui.actiongrid;

import java.util.List;

public class ActionGridModel
{
	private final List<GridElement> actions;
	private final List<ActionComparator> sortMethods;
	private final ActionComparator defaultSort;

	public ActionGridModel(List<GridElement> actions, List<ActionComparator> sortMethods)
	{
		// The default sort is the first sort method, or null when the list is null or empty.
		this(actions, sortMethods, !(sortMethods == null || sortMethods.isEmpty()) ? sortMethods.get(0) : null);
	}

	public ActionGridModel(List<GridElement> buttons, List<ActionComparator> sortMethods, ActionComparator defaultSort)
	{
		this.actions = buttons;
		this.sortMethods = sortMethods;
		this.defaultSort = defaultSort;
	}

	public List<GridElement> getActions() {
		return actions;
	}

	public List<ActionComparator> getSortMethods() {
		return sortMethods;
	}

	public ActionComparator getDefaultSort() {
		return defaultSort;
	}
}
