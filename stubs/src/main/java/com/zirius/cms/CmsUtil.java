// Stand-in for the ERP framework's object store in the document store: an object is kept as an XML
// node (JAXB for XML root elements, java.beans XMLEncoder for plain beans) and read back.
package com.zirius.cms;

import com.zirius.cms.core.CmsDbTools;
import com.zirius.dataObjects.rep_nodeObject;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
