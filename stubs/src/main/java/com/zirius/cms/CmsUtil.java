// Stand-in for the ERP framework's object store in the document store: an object is kept as an XML
// node (JAXB for XML root elements, java.beans XMLEncoder for plain beans) and read back.
package com.zirius.cms;

import com.zirius.cms.core.CmsDbTools;
import com.zirius.dataObjects.rep_nodeObject;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlRootElement;

public class CmsUtil {
	/** Stores o as parentpath + name (parentpath ends with /). */
	public static rep_nodeObject saveObjectToCms(Object o, String parentpath, String name) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (o.getClass().isAnnotationPresent(XmlRootElement.class))
			JAXB.marshal(o, out);
		else
			try (XMLEncoder e = new XMLEncoder(out)) {
				// BigDecimal has no bean constructor: it is written as new BigDecimal(its text), and
				// being immutable, only an equal value stands for it
				e.setPersistenceDelegate(BigDecimal.class, new PersistenceDelegate() {
					@Override
					protected boolean mutatesTo(Object old, Object now) {
						return old.equals(now);
					}

					@Override
					protected Expression instantiate(Object old, Encoder enc) {
						return new Expression(old, BigDecimal.class, "new", new Object[] { old.toString() });
					}
				});
				e.writeObject(o);
			}
		rep_nodeObject node = new rep_nodeObject();
		node.setName(name);
		node.setParentpath(parentpath);
		node.setPath(parentpath + name);
		node.setType(CmsDbTools.node_type_file);
		CmsDbTools.saveCmsNode(node, out.toByteArray());
		return node;
	}

	/** The object stored as parentpath + name, or null when there is none. */
	public static Object getObjectFromCms(String parentpath, String name, Class<?> type) {
		rep_nodeObject node = CmsDbTools.getCmsNodeByPath(parentpath + name);
		if (node == null)
			return null;
		ByteArrayInputStream in = new ByteArrayInputStream(CmsDbTools.getBinaryFromDocument(node));
		if (type.isAnnotationPresent(XmlRootElement.class))
			return JAXB.unmarshal(in, type);
		try (XMLDecoder d = new XMLDecoder(in)) {
			return d.readObject();
		}
	}
}
