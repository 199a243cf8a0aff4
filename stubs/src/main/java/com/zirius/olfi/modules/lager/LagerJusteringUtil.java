// Stand-in for the ERP framework's stock adjustment: each adjustment (varejustering) changes the
// stock on hand by its quantity and is recorded as a stock movement (table varebevegelse) of the
// logged-in user.
package com.zirius.olfi.modules.lager;

import com.zirius.core.Workbench;
import com.zirius.dataObjects.varejusteringObject;
import com.zirius.db.IDBroker;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

public class LagerJusteringUtil {
	/** The flags are not used by this stand-in. */
	public static void commitLagerJustering(List<varejusteringObject> justeringer, boolean visMelding, boolean tving) {
		for (varejusteringObject j : justeringer) {
			BigDecimal faktor = j.getEnhetsfaktor() == null || j.getEnhetsfaktor().signum() == 0 ? BigDecimal.ONE : j.getEnhetsfaktor();
			lager.leggInn(j.getVareid(), j.getLagerid(), j.getLokasjonid(), j.getAntall().multiply(faktor));
			lager.oppdater("insert into varebevegelse (varebevegelseid, vareid, hodeid, regdato, bruker, bevegtxtid) values (?, ?, 0, ?, ?, ?)",
					IDBroker.getInstance().getNextID("VAREBEVEGELSE"), j.getVareid(), new Timestamp(System.currentTimeMillis()),
					Workbench.getUser().getSelgerid(), j.getBevegtxtid());
			j.setOppdatert(true);
		}
	}
}
