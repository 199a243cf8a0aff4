// Stands in for the ERP framework's report viewer factory.
package com.zirius.gui.viewer;

public class ViewerFactory {

	public static ViewerController createViewer(String name) {
		return new ViewerController(name);
	}
}
