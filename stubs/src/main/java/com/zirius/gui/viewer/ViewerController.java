// Stands in for the ERP framework's report viewer: shows a filled JasperPrint in JasperReports' JRViewer.
package com.zirius.gui.viewer;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

public class ViewerController {

	private final JPanel viewerComponent = new JPanel(new BorderLayout());
	private JRViewer viewer;

	ViewerController(String name) {
		viewerComponent.setName(name);
	}

	/** JRViewer brings its own toolbar (zoom, pages, save, print), so there is nothing to add. */
	public void addDefaultViewerCustomizers() {
	}

	public void viewObject(String name, JasperPrint print) {
		viewer = new JRViewer(print);
		viewer.setName(name);
		viewerComponent.removeAll();
		viewerComponent.add(viewer);
		viewerComponent.revalidate();
		viewerComponent.repaint();
	}

	public JComponent getViewerComponent() {
		return viewerComponent;
	}

	/** Understands "zoomFitToScreen" with argument "width" (fit width) or anything else (fit page). */
	public void fireBusCommand(String command, String argument, Object source) {
		if ("zoomFitToScreen".equals(command) && viewer != null) {
			if ("width".equals(argument)) {
				viewer.setFitWidthZoomRatio();
			} else {
				viewer.setFitPageZoomRatio();
			}
		}
	}
}
