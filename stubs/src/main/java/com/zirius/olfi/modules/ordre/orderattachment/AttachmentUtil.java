// Stand-in for the ERP framework's order attachments: a file stored in the document store under
// /orderattachments/<hodeid> and related to the order head.
package com.zirius.olfi.modules.ordre.orderattachment;

import com.zirius.cms.core.CmsDbTools;
import com.zirius.dataObjects.rep_nodeObject;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AttachmentUtil {
	public static rep_nodeObject addAttachment(File file, int hodeid, String opprettetAv) throws IOException {
		rep_nodeObject node = new rep_nodeObject();
		node.setName(file.getName());
		node.setParentpath("/orderattachments/" + hodeid);
		node.setPath(node.getParentpath() + "/" + file.getName());
		node.setType(CmsDbTools.node_type_file);
		node.setCreatedby(opprettetAv);
		CmsDbTools.saveCmsNode(node, Files.readAllBytes(file.toPath()));
		CmsDbTools.addRelation(node.getNode_id(), String.valueOf(hodeid), "hode");
		return node;
	}
}
