/*
 * Holds one static settlement step that reassigns rows in two tables to a session id. Both updates
 * use one connection from jData. The statements and the connection are closed together by
 * try-with-resources, also when an update throws.
 */
package com.brilevel.cashregister.cashsettlement;

import com.zirius.db.jData;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CashSettlementUtil {

	/**
	 * Moves the workstation's settled sales (order type 901) and all its payments from the open
	 * session "0" to the new session id. Calling it again finds nothing left to move.
	 */
	public static void updateSalesWithSessionId(final String workstationId, final String sessionId, final CashSettlementModel model) throws SQLException {
		System.out.println("Flytter " + model.getOrderList().size() + " salg til sessionid " + sessionId);
		try (jData sql = new jData();
				PreparedStatement hode = sql.conn.prepareStatement("update hode set sessionid=? where ordretypeid=901 and workstationid=? and sessionid='0'");
				PreparedStatement payments = sql.conn.prepareStatement("update paymenttrans set sessionid=? where workstationid=? and sessionid='0'")) {
			// Both statements take the session id as the first parameter and the workstation id as
			// the second, matching the order of their placeholders.
			hode.setString(1, sessionId);
			hode.setString(2, workstationId);
			hode.executeUpdate();
			payments.setString(1, sessionId);
			payments.setString(2, workstationId);
			payments.executeUpdate();
		}
	}
}
