/*
 * Grid element base whose list view is getComponent with one column.
 */
package com.brilevel.cashregister.ui.actiongrid;

import javax.swing.JComponent;

public abstract class AbstractGridElement implements GridElement
{
	@Override
	public JComponent getComponentListView(int componentNumber)
	{
		return getComponent(componentNumber, 1);
	}
}
