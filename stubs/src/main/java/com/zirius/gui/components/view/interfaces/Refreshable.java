// Stands in for the ERP framework's refreshable view.
package com.zirius.gui.components.view.interfaces;

public interface Refreshable {

	void refresh();
}
