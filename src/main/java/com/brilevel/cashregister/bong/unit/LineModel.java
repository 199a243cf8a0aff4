/*
 * Keeps one quantity for an article in its basis unit and mirrors it into every unit row loaded
 * from v_enhet. Each UnitModel reports amount edits back through propertyChange, which converts
 * the edit to the basis unit with the row's faktor and then recomputes every unit from that basis.
 * The listenerOff flag mutes those callbacks while the recompute calls setAmount. basisUnitAmount
 * changes are published to outside listeners.
 */
package com.brilevel.cashregister.bong.unit;

import com.jgoodies.binding.beans.Observable;
import com.zirius.dataObjects.v_enhetObject;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.DBService;
import com.zirius.olfi.modules.varer.utils.vareUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LineModel implements PropertyChangeListener, Observable {

	private final List<UnitModel> models = new ArrayList<UnitModel>();
	private BigDecimal basisUnitAmount = BigDecimal.ONE;
	private String unitInfo = null;
	private boolean listenerOff = false;
	private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<PropertyChangeListener>();
	private final String gtin;

	public LineModel(varerObject merchandise, String gtin) {
		System.out.println("GTIN : " + gtin);
		DBService<v_enhetObject> dbService = new DBService<v_enhetObject>(v_enhetObject.class);
		// The vareid and the GTIN are spliced into query text, so escapeLiteral doubles quotes and
		// backslashes first.
		dbService.addPersistentWhere("v_enhet.vareid = '" + escapeLiteral(merchandise.getVareid()) + "' ");
		
		String varenrFromGTIN = vareUtil.getVarenrFromGTIN(gtin);
		// A GTIN that resolves to an article number is kept for matching and used to order units
		// by FIELD on GTIN_NR; otherwise the GTIN becomes "" and units are ordered by the standard
		// column.
		if (varenrFromGTIN!=null)
		{
			this.gtin = gtin;
			dbService.setOrderBy(" FIELD(GTIN_NR, '" + escapeLiteral(this.gtin) + "')");
		}
		else
		{
			this.gtin ="";
			dbService.setOrderBy(" v_enhet.standard ");
		}
		

		dbService.setOrderType(1);

		List<v_enhetObject> result = dbService.getResult();
		for (v_enhetObject e : result) {
			UnitModel m = new UnitModel(e, this);
			models.add(m);
			m.addPropertyChangeListener(this);
			
			// A unit whose GTIN_NR matches is set to 1 while callbacks are live, so propertyChange
			// already turns it into a basis amount; for example, faktor 12 makes the basis
			// 12.0000.
			if (m.getParentModel()!=null  && m.getParentModel().getGtin_nr()  !=null &&  this.gtin!=null  && m.getParentModel().getGtin_nr().equalsIgnoreCase(this.gtin) ) 
			{
				
				System.out.println(" xxxxxer denne GTIN ...: " + this.gtin);
				m.setAmount(BigDecimal.ONE);
			}
		}
		
		// This muted recompute gives every unit, including rows loaded after a match, an amount
		// from basisUnitAmount, which stays 1 when nothing matched.
		listenerOff = true;
		
		try {
			updateAmountForAllUnits();					
		} finally {
			listenerOff = false;
		}
		
	}

	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	public List<UnitModel> getModels() {
		return models;
	}

	public BigDecimal getBasisUnitAmount() {

		return basisUnitAmount;
	}

	/**
	 * Publishes the value first, then recomputes every unit; the flag stops each unit's setAmount
	 * from re-entering propertyChange and recursing.
	 */
	public void setBasisUnitAmount(BigDecimal basisUnitAmount) {
		Object oldValue = this.basisUnitAmount;
		this.basisUnitAmount = basisUnitAmount;
		this.fireProperty("basisUnitAmount", oldValue, basisUnitAmount);
		
		listenerOff = true;
		try {
			updateAmountForAllUnits();	
		} finally {
			listenerOff = false;
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if (listenerOff) {
			return;
		}

		if ("amount".equals(evt.getPropertyName())) {
			updateBasisAmount(evt, true);
			listenerOff = true;
			try {
				updateAmountForAllUnits();
			}
			finally {
				listenerOff = false;
			}
			

		}
		
		

	}

	private void updateBasisAmount(PropertyChangeEvent evt, boolean fireEvent) {
		// Amount of basunit have been updated
		UnitModel m = (UnitModel) evt.getSource();
		BigDecimal faktor = BigDecimal.ONE;
		if (m.getParentModel().getFaktor() != null) {
			// The faktor is how many basis units one unit holds, rounded half-up to 4 decimals; a
			// null faktor counts as 1.
			faktor = m.getParentModel().getFaktor().setScale(4, BigDecimal.ROUND_HALF_UP);
		}

		BigDecimal newValue = (BigDecimal) evt.getNewValue();
		BigDecimal calculateAmountToBasis = calculateAmountToBasis(newValue, faktor);

		if (fireEvent) {
			// Sett global basisUnitAmount
			setBasisUnitAmount(calculateAmountToBasis);
		}

	}

	/**
	 * For each unit, amount = basis / faktor; with a basis of 24, unit A with faktor 12 gets
	 * 2.0000 and unit B with faktor 1 gets 24.0000, giving "A:2.00 B:24.00 ".
	 */
	private void updateAmountForAllUnits() {
		String unitInfo = "";
		for (UnitModel m : models) {

			BigDecimal faktor = BigDecimal.ONE;
			if (m.getParentModel().getFaktor() != null) {
				faktor = m.getParentModel().getFaktor().setScale(4, BigDecimal.ROUND_HALF_UP);
			}

			m.setAmount(calculateAmountFromBasis(basisUnitAmount, faktor));
			unitInfo += m.getParentModel().getEnhetid() + ":" + m.getAmount().setScale(2, RoundingMode.HALF_UP) + " ";

		}
		
		setUnitInfo(unitInfo);

	}

	public String getUnitInfo() {
		return unitInfo;
	}

	public void setUnitInfo(String unitInfo) {
		this.unitInfo = unitInfo;
	}

	public static BigDecimal calculateAmountFromBasis(BigDecimal amountAsBasisUnit, BigDecimal factor) {

		// Divides to 4 decimals, rounding half-up; a zero factor throws ArithmeticException.
		return amountAsBasisUnit.divide(factor, 4, BigDecimal.ROUND_HALF_UP);

	}

	public static BigDecimal calculateAmountToBasis(BigDecimal amount, BigDecimal factor) {

		// Inverse of calculateAmountFromBasis, so a round trip can drift in the fourth decimal:
		// with factor 3, a basis of 1 gives 0.3333, and that converts back to 0.9999.
		return amount.multiply(factor).setScale(4, BigDecimal.ROUND_HALF_UP);

	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener pl) {
		listeners.add(pl);

	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener pl) {
		listeners.remove(pl);
	}

	private void fireProperty(String basisUnitAmount, Object oldValue, Object newValue) {
		this.fireProperty(new PropertyChangeEvent(this, basisUnitAmount, oldValue, newValue));
	}

	private void fireProperty(PropertyChangeEvent propertyChangeEvent) {
		for (PropertyChangeListener l : listeners) {
			l.propertyChange(propertyChangeEvent);
		}

	}

}
