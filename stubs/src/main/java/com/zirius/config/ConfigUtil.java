// Stand-in for the ERP framework's client configurations: a bean stored as java.beans XML in the
// property store (category "clientconfig", key = the configuration id).
package com.zirius.config;

import com.zirius.core.config.ConfigManager;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ConfigUtil {
	private static final String CATEGORY = "clientconfig";

	public static void putClientConfig(Object config, boolean f1, boolean f2, String id) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (XMLEncoder e = new XMLEncoder(out, "UTF-8", true, 0)) {
			e.writeObject(config);
		}
		ConfigManager.getPropertyStore().putValue(f1, f2, id, out.toString(StandardCharsets.UTF_8), CATEGORY);
	}

	/** The stored configuration, or null when none is stored. */
	public static Object getClientConfigAllowNull(boolean f1, boolean f2, String id, Class type) {
		String xml = ConfigManager.getPropertyStore().getValue(f1, f2, id, CATEGORY);
		if (xml == null)
			return null;
		try (XMLDecoder d = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null, null, type.getClassLoader())) {
			return d.readObject();
		}
	}

	/** The stored configuration, or a new instance of the type when none is stored. */
	public static Object getClientConfig(boolean f1, boolean f2, String id, Class type) {
		Object o = getClientConfigAllowNull(f1, f2, id, type);
		try {
			return o != null ? o : type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
