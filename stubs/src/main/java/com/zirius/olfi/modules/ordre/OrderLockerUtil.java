// Stand-in for the ERP framework's order locks: an order is claimed by its lock_id as a named
// database lock of this program's connection, so it is held until released or the program ends.
package com.zirius.olfi.modules.ordre;

import com.zirius.dataObjects.hodeObject;
import com.zirius.db.ResourceLockerUtil;
import com.zirius.db.SqlUtil;

public class OrderLockerUtil {
	/** True when this program holds (or now took) the lock; an order without lock_id has nothing to claim. */
	public static boolean claimOrder(String eier, String lock_id, ResourceLockerUtil.LockMaintainer maintainer) {
		if (lock_id == null)
			return true;
		if (SqlUtil.getIntFromFirstColumn("select is_used_lock(?) = connection_id()", lock_id) == 1)
			return true;
		return SqlUtil.getIntFromFirstColumn("select get_lock(?, 0)", lock_id) == 1;
	}

	public static void releaseOrder(String eier, hodeObject hode) {
		if (hode.getLock_id() != null)
			SqlUtil.getIntFromFirstColumn("select release_lock(?)", hode.getLock_id());
	}

	public static String getLockErrorMessage(hodeObject hode) {
		return "Ordre " + hode.getOrdrenr() + " er i bruk på en annen kasse"
				+ (hode.getWorkstationid() == null ? "" : " (sist lagret fra " + hode.getWorkstationid() + ")") + ".";
	}
}
