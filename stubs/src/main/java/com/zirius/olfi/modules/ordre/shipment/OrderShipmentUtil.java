// Stand-in for the ERP framework's delivery jobs of an order: this program runs no export jobs
// (see JobUtil), so an order has none to switch.
package com.zirius.olfi.modules.ordre.shipment;

import java.util.ArrayList;
import java.util.List;

public class OrderShipmentUtil {
	public static List<String> getDisabledJobsForHead(int hodeid) {
		return new ArrayList<>();
	}

	public static void setRunJobOnHead(int hodeid, boolean run, String jobid) {
	}
}
