// Stand-in for the ERP framework's data object of table rep_node: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.sql.Timestamp;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class rep_nodeObject extends ObjectDataKey {
	private String node_id;
	private String name;
	private String path;
	private String parentpath;
	private int type;
	private Timestamp created;
	private String createdby;
	public String getNode_id() { return node_id; }
	public void setNode_id(String v) { firePropertyChange("node_id", node_id, node_id = v); }
	public String getName() { return name; }
	public void setName(String v) { firePropertyChange("name", name, name = v); }
	public String getPath() { return path; }
	public void setPath(String v) { firePropertyChange("path", path, path = v); }
	public String getParentpath() { return parentpath; }
	public void setParentpath(String v) { firePropertyChange("parentpath", parentpath, parentpath = v); }
	public int getType() { return type; }
	public void setType(int v) { firePropertyChange("type", type, type = v); }
	public Timestamp getCreated() { return created; }
	public void setCreated(Timestamp v) { firePropertyChange("created", created, created = v); }
	public String getCreatedby() { return createdby; }
	public void setCreatedby(String v) { firePropertyChange("createdby", createdby, createdby = v); }
}
