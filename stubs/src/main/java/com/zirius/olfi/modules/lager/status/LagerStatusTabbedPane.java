// Stand-in for the ERP framework's stock status of a product: per warehouse what is on hand,
// reserved for orders and ordered from suppliers.
package com.zirius.olfi.modules.lager.status;

import com.zirius.db.jData;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class LagerStatusTabbedPane extends JTabbedPane {
	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "Lager", "Navn", "På lager", "Reservert", "I innkjøp" }, 0);

	public LagerStatusTabbedPane(String varenr) {
		addTab("Beholdning", new JScrollPane(new JTable(model)));
		if (varenr != null)
			setvarenr(varenr);
	}

	public void setvarenr(String vareid) {
		model.setRowCount(0);
		try (jData d = new jData()) {
			ResultSet rs = d.queryPreparedStatment("select lager.lagerid, lager.navn,"
					+ " sum(case when innkjopstatus < 2 and status2 < 2 then antall else 0 end),"
					+ " sum(case when innkjopstatus < 2 and status2 = 1 then antall else 0 end),"
					+ " sum(case when innkjopstatus >= 2 and status2 < 2 then antall else 0 end)"
					+ " from varefifo join lager on lager.lagerid = varefifo.lagerid where vareid = ? group by lager.lagerid, lager.navn order by lager.lagerid",
					new Object[] { vareid });
			while (rs.next())
				model.addRow(new Object[] { rs.getInt(1), rs.getString(2), rs.getBigDecimal(3), rs.getBigDecimal(4), rs.getBigDecimal(5) });
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
