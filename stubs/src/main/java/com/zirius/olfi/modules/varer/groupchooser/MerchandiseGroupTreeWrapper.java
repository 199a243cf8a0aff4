// Stand-in for the ERP framework's product group tree (table varegruppe, parentid 0 at the top):
// each node's user object prints as its group id, the tree shows the group names.
package com.zirius.olfi.modules.varer.groupchooser;

import com.zirius.db.jData;
import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MerchandiseGroupTreeWrapper {
	private final JTree tree;

	/** The flag is not used by this stand-in. */
	public MerchandiseGroupTreeWrapper(boolean flagg) {
		Map<Integer, DefaultMutableTreeNode> noder = new HashMap<>();
		Map<DefaultMutableTreeNode, Integer> foreldre = new LinkedHashMap<>();
		Map<Integer, String> navn = new HashMap<>();
		DefaultMutableTreeNode rot = new DefaultMutableTreeNode(0);
		noder.put(0, rot);
		navn.put(0, "Varegrupper");
		try (jData d = new jData()) {
			ResultSet rs = d.queryPreparedStatment("select varegruppeid, navn, parentid from varegruppe order by navn", null);
			while (rs.next()) {
				DefaultMutableTreeNode n = new DefaultMutableTreeNode(rs.getInt(1));
				noder.put(rs.getInt(1), n);
				navn.put(rs.getInt(1), rs.getString(2));
				foreldre.put(n, rs.getInt(3));
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		foreldre.forEach((n, p) -> noder.getOrDefault(p, rot).add(n));
		tree = new JTree(rot);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean exp, boolean leaf, int row, boolean focus) {
				Object id = ((DefaultMutableTreeNode) value).getUserObject();
				return super.getTreeCellRendererComponent(t, navn.get(id), sel, exp, leaf, row, focus);
			}
		});
	}

	public JTree getTree() {
		return tree;
	}
}
