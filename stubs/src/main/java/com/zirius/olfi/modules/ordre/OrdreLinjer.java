// Stand-in for the ERP framework's list of the lines of one order (OrdreDAO), remembering the lines
// removed until the order is saved.
package com.zirius.olfi.modules.ordre;

import com.zirius.dataObjects.linjeObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrdreLinjer {
	private final OrdreDAO dao;
	private final List<linjeObject> linjer = new ArrayList<>();
	private final List<linjeObject> slettede = new ArrayList<>();

	OrdreLinjer(OrdreDAO dao) {
		this.dao = dao;
	}

	public List<linjeObject> getLinjer() {
		return linjer;
	}

	List<linjeObject> getSlettede() {
		return slettede;
	}

	public int getAntallLinjer() {
		return linjer.size();
	}

	public linjeObject getLinje(int index) {
		return linjer.get(index);
	}

	public int getIndexOfObject(linjeObject l) {
		return linjer.indexOf(l);
	}

	/**
	 * Appends the line. A line given by its dimensions (antall_1, times antall_2 and antall_3 where
	 * set) gets antall = their product, so a negated antall_1 makes a return line.
	 */
	public void addLinje(linjeObject l) {
		BigDecimal antall = l.getAntall_1();
		if (antall.signum() != 0) {
			for (BigDecimal d : new BigDecimal[] { l.getAntall_2(), l.getAntall_3() })
				if (d.signum() != 0)
					antall = antall.multiply(d);
			l.setAntall(antall);
		}
		linjer.add(l);
	}

	public void slettLine(linjeObject l) {
		if (linjer.remove(l))
			slettede.add(l);
	}

	/** Reprices the product lines with the given price agreement. */
	public void changeAvtale(int prisavtaleid) {
		dao.getHodeModel().setPrisavtaleid(prisavtaleid);
		for (linjeObject l : linjer)
			if (l.getVareid() != null && !l.getVareid().isEmpty())
				dao.settPris(l);
	}
}
