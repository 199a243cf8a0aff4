// Stand-in for the ERP framework's stock status of an order: its lines with ordered, reserved
// and missing quantity and stock on hand; juster() reserves stock for the lines and adjusts in
// what stock lacks (as movement 777, the till's adjustment).
package com.zirius.olfi.modules.lager;

import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.varejusteringObject;
import com.zirius.db.DBService;
import com.zirius.olfi.modules.ordre.OrdreDAO;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class LagerStatusPanel extends JPanel {
	private final OrdreDAO dao;
	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "Vareid", "Navn", "Antall", "Levert", "Rest", "På lager" }, 0);

	public LagerStatusPanel(OrdreDAO dao) {
		super(new BorderLayout());
		this.dao = dao;
		add(new JScrollPane(new JTable(model)));
	}

	/** Shows the order's stock-controlled lines. */
	public void activate() {
		model.setRowCount(0);
		for (linjeObject l : dao.getOrdreLinjer().getLinjer())
			if (l.getLagerstyring())
				model.addRow(new Object[] { l.getVareid(), l.getVarenavn(), l.getAntall(), l.getAntalllevert(), l.getAntallrest(), lager.getAntallpaaLager(l) });
	}

	public void juster() {
		juster("Justering kasse", 777);
		activate();
	}

	public void juster(String bevegtxt, int beveg_id) {
		DBService<varejusteringObject> d = new DBService<>(varejusteringObject.class);
		for (linjeObject l : dao.getOrdreLinjer().getLinjer()) {
			lager.setLinjeTilPlukket(l, false, lager._ALLE, false);
			if (l.getAntallrest().signum() <= 0 || vareUtil.isSerienrStyrt(l.getVareid()))
				continue;
			varejusteringObject j = d.ny();
			j.setVareid(l.getVareid());
			j.setVarenavn(l.getVarenavn());
			j.setLagerid(l.getLagerid());
			j.setAntall(l.getAntallrest());
			j.setEnhetsfaktor(BigDecimal.ONE);
			j.setKostpris(l.getKostpris());
			j.setBevegtxtid(beveg_id);
			j.setBevegtxtnavn(bevegtxt);
			LagerJusteringUtil.commitLagerJustering(List.of(j), false, false);
			d.lagre(j);
			lager.setLinjeTilPlukket(l, false, lager._ALLE, false);
		}
	}

	public boolean lagreDao() {
		return dao.lagre(dao.getModel());
	}
}
