// Stand-in for the ERP framework's till settlement panel: the stored settlement reports, newest first;
// the chosen one is shown.
package com.zirius.pos.gui;

import com.zirius.cms.core.CmsDbTools;
import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.db.DBService;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.viewer.ViewerController;
import com.zirius.gui.viewer.ViewerFactory;
import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.util.List;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.xml.JRPrintXmlLoader;

public class PosMainPanel extends JPanel {

	public PosMainPanel() {
		super(new BorderLayout());
	}

	public void init() {
		DBService<rep_nodeObject> d = new DBService<>(rep_nodeObject.class);
		d.setWhere("parentpath", "/ziriusRoot/kasse/oppgjoer");
		d.setOrderBy("node_id");
		d.setOrderType(1);
		List<rep_nodeObject> nodes = d.getResult();
		JList<String> list = new JList<>(nodes.stream().map(rep_nodeObject::getName).toArray(String[]::new));
		ViewerController viewer = ViewerFactory.createViewer("PosMainPanel");
		list.addListSelectionListener(e -> {
			if (e.getValueIsAdjusting())
				return;
			rep_nodeObject node = nodes.get(list.getSelectedIndex());
			try {
				viewer.viewObject(node.getName(), JRPrintXmlLoader.load(new ByteArrayInputStream(CmsDbTools.getBinaryFromDocument(node))));
			} catch (JRException ex) {
				MessageBox.createErrorMessageBox("Kasseoppgjør", node.getName(), ex).showDialog();
			}
		});
		add(new JScrollPane(list), BorderLayout.WEST);
		add(viewer.getViewerComponent());
	}
}
