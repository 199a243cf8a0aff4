// Stand-in for the ERP framework's order preparation: moves an order to another order type and
// saves it; the move to 901 (cash sale) delivers the stock of its lines.
package com.zirius.olfi.modules.klargjoring.util;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.olfi.modules.lager.lager;
import com.zirius.olfi.modules.ordre.OrdreDAO;
import com.zirius.server.utils.ExistUtils;

public class KlargjoringUtils {
	/** "" when the order was moved, otherwise what went wrong. */
	public static String flyttOrdre(OrdreDAO dao, int ordretypeid) {
		hodeObject h = dao.getHodeModel();
		if (!ExistUtils.doRecordExist(ordretypeid, "ordretype"))
			return "Ordretype " + ordretypeid + " finnes ikke";
		if (!dao.lagre(h))
			return "Klarte ikke å lagre ordre " + h.getOrdrenr();
		if (ordretypeid == 901 && h.getOrdretypeid() != 901)
			for (linjeObject l : dao.getOrdreLinjer().getLinjer())
				if (l.getLagerstyring() && l.getVareid() != null)
					lager.lever(l);
		h.setOrdretypeid(ordretypeid);
		return dao.lagre(h) ? "" : "Klarte ikke å lagre ordre " + h.getOrdrenr() + " som type " + ordretypeid;
	}
}
