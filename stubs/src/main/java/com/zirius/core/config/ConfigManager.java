// Stand-in for the ERP framework's configuration stores kept in the database: properties are rows of
// rep_props (NODE_ID = key, PROP_TYPE_ID = "/ziriusprops" + category, PROP_DESC = value); client
// configurations are kept by ConfigUtil. The two flags of the calls are not used by this stand-in.
package com.zirius.core.config;

import com.zirius.config.ConfigUtil;
import com.zirius.db.SqlUtil;
import com.zirius.db.jData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ConfigManager {
	private static final PropertyStore propertyStore = new PropertyStore();
	private static final ConfigStore configStore = new ConfigStore();

	public static PropertyStore getPropertyStore() {
		return propertyStore;
	}

	public static ConfigStore getConfigStore() {
		return configStore;
	}

	public static class PropertyStore {
		private static final String PREFIX = "/ziriusprops";

		/** The value, or null when the key is not stored. */
		public String getValue(boolean f1, boolean f2, String key, String category) {
			return SqlUtil.getStringFromFirstColumn("select PROP_DESC from rep_props where NODE_ID = ? and PROP_TYPE_ID = ?", key, PREFIX + category);
		}

		public int getInt(boolean f1, boolean f2, String key, String category, int defaultValue) {
			String v = getValue(f1, f2, key, category);
			return v == null ? defaultValue : Integer.parseInt(v.trim());
		}

		public void putValue(boolean f1, boolean f2, String key, Object value, String category) {
			update("insert into rep_props (NODE_ID, PROP_TYPE_ID, PROP_DESC) values (?, ?, ?) on duplicate key update PROP_DESC = values(PROP_DESC)",
					key, PREFIX + category, value == null ? null : value.toString());
		}

		public void putInt(boolean f1, boolean f2, String key, int value, String category) {
			putValue(f1, f2, key, value, category);
		}

		public void removeValue(boolean f1, boolean f2, String key, String category) {
			update("delete from rep_props where NODE_ID = ? and PROP_TYPE_ID = ?", key, PREFIX + category);
		}

		public ArrayList<Property> getAllPropertiesFromCategory(boolean f1, boolean f2, String category) {
			ArrayList<Property> list = new ArrayList<>();
			try (jData d = new jData()) {
				ResultSet rs = d.queryPreparedStatment("select NODE_ID, PROP_DESC from rep_props where PROP_TYPE_ID = ? order by NODE_ID", new Object[] { PREFIX + category });
				while (rs.next())
					list.add(new Property(rs.getString(1), rs.getString(2)));
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
			return list;
		}

		private static void update(String sql, String... values) {
			try (jData d = new jData(); PreparedStatement p = d.conn.prepareStatement(sql)) {
				for (int i = 0; i < values.length; i++)
					p.setString(i + 1, values[i]);
				p.executeUpdate();
			} catch (SQLException e) {
				throw new RuntimeException(sql, e);
			}
		}
	}

	public static class ConfigStore {
		public void putClientConfig(Object config, boolean f1, boolean f2, String id) {
			ConfigUtil.putClientConfig(config, f1, f2, id);
		}

		public Object getClientConfig(boolean f1, boolean f2, String id, Class type) {
			return ConfigUtil.getClientConfig(f1, f2, id, type);
		}
	}
}
