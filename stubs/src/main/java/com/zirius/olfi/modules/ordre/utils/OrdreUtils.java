// Stand-in for the ERP framework's order line helpers: line amounts, VAT rates, currency factor.
package com.zirius.olfi.modules.ordre.utils;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.stathodeObject;
import com.zirius.dataObjects.statlinjeObject;
import com.zirius.db.DBService;
import com.zirius.db.SqlUtil;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class OrdreUtils {
	private static final BigDecimal HUNDRE = new BigDecimal(100);

	/**
	 * antall x enhetspris before discount (belopeksrabatt), less the line discount (rabattkr) and
	 * the invoice discount (fakturarabattkr), is belop ex VAT; with VAT it is belopinkmva, both
	 * rounded to øre, and belopmva is their difference. The sales unit price shown is the unit price.
	 */
	public static void calcLinjeSummer(linjeObject l) {
		l.setSalgsenhetspris(l.getEnhetspris());
		BigDecimal brutto = l.getAntall().multiply(l.getEnhetspris());
		BigDecimal rabatt = brutto.multiply(l.getRabattprosent()).divide(HUNDRE);
		BigDecimal fakturarabatt = brutto.subtract(rabatt).multiply(l.getFakturarabattprosent()).divide(HUNDRE);
		BigDecimal netto = brutto.subtract(rabatt).subtract(fakturarabatt);
		l.setBelopeksrabatt(brutto.setScale(2, RoundingMode.HALF_UP));
		l.setRabattkr(rabatt.setScale(2, RoundingMode.HALF_UP));
		l.setFakturarabattkr(fakturarabatt.setScale(2, RoundingMode.HALF_UP));
		l.setBelop(netto.setScale(2, RoundingMode.HALF_UP));
		l.setBelopinkmva(netto.multiply(l.getMvaprosent().add(HUNDRE)).divide(HUNDRE).setScale(2, RoundingMode.HALF_UP));
		l.setBelopmva(l.getBelopinkmva().subtract(l.getBelop()));
	}

	/** The VAT percent of a VAT code (table mvakode), 0 for an unknown code. */
	public static BigDecimal getMvaProsent(int mvakodeid) {
		String p = SqlUtil.getStringFromFirstColumn("select mvaprosent from mvakode where mvakodeid = ?", mvakodeid);
		return p == null ? BigDecimal.ZERO : new BigDecimal(p);
	}

	/** The order's currency factor; 1 when none is set. */
	public static BigDecimal getValutaFaktor(hodeObject h) {
		return h.getVfaktor() == null || h.getVfaktor().signum() == 0 ? BigDecimal.ONE : h.getVfaktor();
	}

	public static List<linjeObject> getlinjerForHode(int hodeid) {
		DBService<linjeObject> d = new DBService<>(linjeObject.class);
		d.setWhere("hodeid", hodeid);
		d.setOrderBy("linjenr");
		d.useLimit(false);
		return d.getResult();
	}

	/** A new order line with the product, quantity, price, discount and VAT of a sold (statistics) line. */
	public static linjeObject getNewOrdreLinjeFromStatLinje(stathodeObject stathode, statlinjeObject s) {
		linjeObject l = new linjeObject();
		l.setVareid(s.getVareid());
		l.setVarenavn(s.getVarenavn());
		l.setEnhet(s.getEnhet());
		l.setAntall(s.getAntall());
		l.setAntall_1(s.getAntall());
		l.setAntallbestilt(s.getAntall());
		l.setEnhetspris(s.getEnhetspris());
		l.setKostpris(s.getKostpris());
		l.setRabattprosent(s.getRabattprosent());
		l.setMvakodeid(s.getMvakodeid());
		l.setMvaprosent(s.getMvaprosent());
		l.setLagerid(stathode.getLagerid());
		l.setLagerstyring(vareUtil.isLagerstyring(s.getVareid()));
		l.setSelgerid(s.getSelgerid());
		l.setValutafaktor(BigDecimal.ONE);
		l.setEnhetsfaktor(BigDecimal.ONE);
		l.setSynlig(true);
		calcLinjeSummer(l);
		return l;
	}
}
