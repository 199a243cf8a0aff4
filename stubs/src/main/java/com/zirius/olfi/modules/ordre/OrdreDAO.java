// Stand-in for the ERP framework's order data access object: one order head (table hode) with its
// lines (table linje); new lines take product data, price and VAT as soon as their vareid is set.
package com.zirius.olfi.modules.ordre;

import com.jgoodies.binding.PresentationModel;
import com.zirius.core.Workbench;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.DBService;
import com.zirius.db.IDBroker;
import com.zirius.db.SqlUtil;
import com.zirius.olfi.modules.ordre.utils.OrdreUtils;
import com.zirius.olfi.modules.varer.pris.prisObject;
import com.zirius.olfi.modules.varer.pris.prisavtaleOppslag;
import com.zirius.olfi.modules.varer.utils.StrukturVareUtil;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.Date;

public class OrdreDAO {
	private final DBService<hodeObject> data = new DBService<>(hodeObject.class);
	private final PresentationModel<linjeObject> linjeModel = new PresentationModel<>((linjeObject) null);
	private OrdreLinjer linjer;
	private int oldOrdretype;

	/** Hours registered on an order; this program registers none. */
	public interface TimeService {
		void changePrisAvtale(int prisavtaleid);
	}

	public OrdreDAO() {
		linjeModel.addBeanPropertyChangeListener("vareid", e -> fyllVaredata((linjeObject) e.getSource()));
	}

	/** A new unsaved order with a new order number, today's date and the first warehouse. */
	public hodeObject ny() {
		hodeObject h = data.ny();
		navnFolger(h);
		h.setOrdrenr(IDBroker.getInstance().getNextID("ORDRENR"));
		h.setOrdredato(new Date());
		h.setOpprettetdato(new Timestamp(System.currentTimeMillis()));
		h.setLagerid(SqlUtil.getIntFromFirstColumn("select min(lagerid) from lager"));
		h.setVfaktor(BigDecimal.ONE);
		linjer = new OrdreLinjer(this);
		return h;
	}

	/** Loads the order with the given hodeid (how 4: by key) and its lines in line number order. */
	public boolean hente(int how, int hodeid) {
		if (!data.hente(how, hodeid))
			return false;
		navnFolger(getHodeModel());
		linjer = new OrdreLinjer(this);
		linjer.getLinjer().addAll(OrdreUtils.getlinjerForHode(hodeid));
		return true;
	}

	/** The head's customer and seller names follow its kundeid and selgerid. */
	private static void navnFolger(hodeObject h) {
		h.addPropertyChangeListener("kundeid", e -> h.setNavn(SqlUtil.getStringFromFirstColumn("select navn from kunde where kundeid = ?", h.getKundeid())));
		h.addPropertyChangeListener("selgerid", e -> h.setSelgernavn(SqlUtil.getStringFromFirstColumn("select navn from selger where selgerid = ?", h.getSelgerid())));
	}

	public hodeObject getModel() {
		return data.getModel();
	}

	public hodeObject getHodeModel() {
		return data.getModel();
	}

	public OrdreLinjer getOrdreLinjer() {
		return linjer;
	}

	/** Saves the head, then its lines (numbered in order) and deletes the lines removed from it. */
	public boolean lagre(hodeObject hode) {
		if (!data.lagre(hode))
			return false;
		DBService<linjeObject> ld = new DBService<>(linjeObject.class);
		for (linjeObject l : linjer.getSlettede())
			if (l.getDbkey() != null)
				ld.delete(l);
		linjer.getSlettede().clear();
		int nr = 0;
		for (linjeObject l : linjer.getLinjer()) {
			l.setHodeid(hode.getHodeid());
			l.setLinjenr(++nr);
			if (!ld.lagre(l))
				return false;
		}
		return true;
	}

	/** Deletes the order with the given hodeid and its lines; returns the number of heads deleted. */
	public int slett(int hodeid) {
		DBService<linjeObject> ld = new DBService<>(linjeObject.class);
		for (linjeObject l : OrdreUtils.getlinjerForHode(hodeid))
			ld.delete(l);
		hodeObject h = new hodeObject();
		h.setHodeid(hodeid);
		return data.delete(h);
	}

	/** A new line of one unit for this order (not yet added to it); setting its vareid fills in the product. */
	public linjeObject getNewOrdreLinje() {
		hodeObject h = getHodeModel();
		linjeObject l = new linjeObject();
		l.setHodeid(h.getHodeid());
		l.setLagerid(h.getLagerid());
		l.setSelgerid(h.getSelgerid());
		l.setAvdelingid(h.getAvdelingid());
		l.setValutafaktor(OrdreUtils.getValutaFaktor(h));
		l.setEnhetsfaktor(BigDecimal.ONE);
		l.setAntall(BigDecimal.ONE);
		l.setSynlig(true);
		l.setLeveringsdato(new Date());
		linjeModel.setBean(l);
		return l;
	}

	public PresentationModel<linjeObject> getOrdreLinjePresentationModel() {
		return linjeModel;
	}

	public void addLinjeObject(linjeObject l) {
		linjer.addLinje(l);
	}

	/** Name, unit, cost, stock control, VAT, the structure type of a package and the customer's price for the product of the line. */
	private void fyllVaredata(linjeObject l) {
		varerObject v = vareUtil.getVare(l.getVareid());
		if (v == null)
			return;
		l.setVarenavn(v.getVarenavn());
		l.setEnhet(v.getEnhetsalg());
		l.setKostpris(v.getKostpris());
		l.setLagerstyring(v.getLagerstyring());
		l.setLeverandorid(v.getLeverandorid());
		l.setMvakodeid(v.getMvakodeid());
		l.setMvaprosent(OrdreUtils.getMvaProsent(v.getMvakodeid()));
		if (StrukturVareUtil.isVarePakke(v.getVareid()))
			l.setStrukturtypeid(1);
		settPris(l);
		OrdreUtils.calcLinjeSummer(l);
	}

	/**
	 * The customer's price and discount for the line's product (the head's discount when the
	 * company uses it); a product without a price leaves the line's price as it is.
	 */
	void settPris(linjeObject l) {
		hodeObject h = getHodeModel();
		prisObject p = prisavtaleOppslag.getPris(l.getVareid(), h.getKundeid(), h.getPrisavtaleid());
		if (p.getPris().signum() == 0)
			return;
		l.setEnhetspris(p.getPris());
		l.setRabattprosent(Workbench.getFirma().getBruklinjerabatt() ? h.getLinjerabatt() : p.getLinjerabatt());
	}

	/** Line amounts (the ordered quantity follows the quantity), then the head's totals (ex VAT, VAT, inc VAT) rounded to øre. */
	public void calculateOrdre() {
		BigDecimal eks = BigDecimal.ZERO, mva = BigDecimal.ZERO, ink = BigDecimal.ZERO;
		for (linjeObject l : linjer.getLinjer()) {
			l.setAntallbestilt(l.getAntall());
			OrdreUtils.calcLinjeSummer(l);
			eks = eks.add(l.getBelop());
			mva = mva.add(l.getBelopmva());
			ink = ink.add(l.getBelopinkmva());
		}
		hodeObject h = getHodeModel();
		h.setBelopeks(eks.setScale(2, RoundingMode.HALF_UP));
		h.setMvabelop(mva.setScale(2, RoundingMode.HALF_UP));
		h.setFakturabelop(ink.setScale(2, RoundingMode.HALF_UP));
	}

	/** The till makes sales orders, never purchase orders. */
	public boolean isInnkjop() {
		return false;
	}

	public TimeService getTimeService() {
		return null;
	}

	public int getoldOrdretype() {
		return oldOrdretype;
	}

	public void setOldOrdretype(int ordretype) {
		oldOrdretype = ordretype;
	}
}
