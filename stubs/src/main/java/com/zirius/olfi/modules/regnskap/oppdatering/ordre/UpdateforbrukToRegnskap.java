// Stand-in for the ERP framework's posting of stock adjustments to the ledger. The ledger is not part
// of this program and nothing here reads it, so there is nothing to post.
package com.zirius.olfi.modules.regnskap.oppdatering.ordre;

import com.zirius.dataObjects.varejusteringObject;
import java.util.List;

public class UpdateforbrukToRegnskap {

	public static void doBeholdingsendring(List<varejusteringObject> justeringer) {
	}
}
