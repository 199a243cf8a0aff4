/*
 * Grid item wrapping an object and rendering its grid and list views.
 */
package com.brilevel.cashregister.ui.actiongrid;

import javax.swing.JComponent;

public interface GridElement
{
	Object getObject();

	JComponent getComponent(int componentNumber, int columns);

	JComponent getComponentListView(int componentNumber);
}
