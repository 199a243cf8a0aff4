// Stand-in for the ERP framework's import of till settlements: each ZI_TAS transaction is stored in
// the document store, with its workstation and session id as node properties.
package com.zirius.pos.imp;

import com.zirius.cms.CmsUtil;
import com.zirius.cms.core.CmsDbTools;
import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.nixdorf.imp.Transaction;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXB;
import javax.xml.transform.dom.DOMResult;
import org.w3c.dom.Document;

public class PosImpUtil {
	public static final String WORKSTATION = "POS_WORKSTATIONID", SESSION = "POS_SESSIONID";

	public static List<rep_nodeObject> importPosTransaction(List<Transaction> transactions) {
		List<rep_nodeObject> nodes = new ArrayList<>();
		for (Transaction t : transactions) {
			DOMResult xml = new DOMResult();
			JAXB.marshal(t, xml);
			String session = ((Document) xml.getNode()).getElementsByTagName("SessionID").item(0).getTextContent();
			rep_nodeObject node = CmsUtil.saveObjectToCms(t, "/ziriusRoot/kasse/import/" + t.getWorkstationNmbr() + "/", session + ".xml");
			CmsDbTools.addProperty(node, WORKSTATION, t.getWorkstationNmbr());
			CmsDbTools.addProperty(node, SESSION, session);
			nodes.add(node);
		}
		return nodes;
	}
}
