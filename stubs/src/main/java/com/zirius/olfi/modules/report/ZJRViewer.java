// Stand-in for the ERP framework's report viewer component: the framework viewer around one print.
package com.zirius.olfi.modules.report;

import com.zirius.gui.viewer.ViewerController;
import com.zirius.gui.viewer.ViewerFactory;
import java.awt.BorderLayout;
import javax.swing.JPanel;
import net.sf.jasperreports.engine.JasperPrint;

public class ZJRViewer extends JPanel {

	public ZJRViewer(JasperPrint print) {
		super(new BorderLayout());
		ViewerController viewer = ViewerFactory.createViewer(print.getName());
		viewer.addDefaultViewerCustomizers();
		viewer.viewObject(print.getName() + ".jrpxml", print);
		add(viewer.getViewerComponent());
	}
}
