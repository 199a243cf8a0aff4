// Stand-in for the ERP framework's document delivery jobs of a customer: this program runs no
// export jobs (see JobUtil), so a customer has none.
package com.zirius.olfi.modules.ordre.shipment;

import com.zirius.olfi.modules.export.forsendelse.exporter.ExportJob;
import java.util.ArrayList;
import java.util.List;

public class ForsendelseHelper {
	public static List<ExportJob> getAllPossibleJobsForCustomer(int kundeid, int hodeid, boolean bestiller) {
		return new ArrayList<>();
	}
}
