// Stand-in for the ERP framework's document store: nodes by path in rep_node with their content,
// categories (rep_category), properties (rep_props) and relations (rep_relation).
package com.zirius.cms.core;

import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.db.DBService;
import com.zirius.db.EntityService;
import com.zirius.db.jData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class CmsDbTools {
	public static final int node_type_file = 1;

	/** Stores the node (a new node gets its id, and a creation time when it has none) and then its content. */
	public static void saveCmsNode(rep_nodeObject node, byte[] content) {
		if (node.getCreated() == null)
			node.setCreated(new Timestamp(System.currentTimeMillis()));
		EntityService.save(node);
		update("update rep_node set content = ? where node_id = ?", content, node.getNode_id());
	}

	/** The newest node stored at the path, or null. */
	public static rep_nodeObject getCmsNodeByPath(String path) {
		DBService<rep_nodeObject> d = new DBService<>(rep_nodeObject.class);
		d.setWhere("path", path);
		d.setOrderBy("node_id");
		d.setOrderType(1);
		return d.hente(0, null) ? d.getModel() : null;
	}

	public static rep_nodeObject getCategoryByName(String path) {
		return getCmsNodeByPath(path);
	}

	public static byte[] getBinaryFromDocument(rep_nodeObject node) {
		try (jData d = new jData()) {
			d.queryPreparedStatment("select content from rep_node where node_id = ?", new Object[] { node.getNode_id() });
			return d.gotoFirst() ? (byte[]) d.getProperty("content") : null;
		}
	}

	public static void addCategory(rep_nodeObject node, String category) {
		update("insert ignore into rep_category (node_id, category) values (?, ?)", node.getNode_id(), category);
	}

	/** Sets the node's property name to value. */
	public static void addProperty(rep_nodeObject node, String name, String value) {
		update("replace into rep_props (node_id, prop_type_id, prop_desc) values (?, ?, ?)", node.getNode_id(), name, value);
	}

	/** Relates node (or row) id to the id of a row of table type. */
	public static void addRelation(String id, String relid, String type) {
		update("insert ignore into rep_relation (node_id, relid, reltype) values (?, ?, ?)", id, relid, type);
	}

	public static void addRelation(rep_nodeObject node, rep_nodeObject related) {
		addRelation(node.getNode_id(), related.getNode_id(), "rep_node");
	}

	private static void update(String sql, Object... values) {
		try (jData d = new jData(); PreparedStatement p = d.conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				p.setObject(i + 1, values[i]);
			p.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(sql, e);
		}
	}
}
