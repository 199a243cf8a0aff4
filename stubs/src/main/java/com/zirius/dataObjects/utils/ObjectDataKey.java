// Stand-in for the ERP framework's base of data objects: a bound JavaBean that remembers the key of
// the row it was read from (null while it is not stored).
package com.zirius.dataObjects.utils;

import com.jgoodies.binding.beans.Model;

public class ObjectDataKey extends Model {
	private String dbkey;

	public String getDbkey() { return dbkey; }
	public void setDbkey(String dbkey) { this.dbkey = dbkey; }

	public void fireChange(String property, Object oldValue, Object newValue) {
		firePropertyChange(property, oldValue, newValue);
	}
}
