/*
 * Bean for one v_enhet row holding the quantity expressed in that unit. LineModel registers itself
 * as a listener here, and each setAmount notification makes it rescale all units.
 */
package com.brilevel.cashregister.bong.unit;

import com.jgoodies.binding.beans.Observable;
import com.zirius.dataObjects.v_enhetObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnitModel implements Observable{
	

	private final v_enhetObject parentModel;
	private BigDecimal amount;
	private final LineModel model;
	private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<PropertyChangeListener>();
	

	public UnitModel(v_enhetObject parentModel, LineModel model) {
		this.parentModel = parentModel;
		this.model = model;
		
	}

	public v_enhetObject getParentModel() {
		return parentModel;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * Fires on every call, even when the value is unchanged; the first event carries a null old
	 * value, and listeners run synchronously before this returns.
	 */
	public void setAmount(BigDecimal amount) {
		Object oldValue = this.amount;
		this.amount = amount;
		this.fireProperty("amount", oldValue, amount);
		
	}

	

	@Override
	public void addPropertyChangeListener(PropertyChangeListener pl) {
		listeners.add(pl);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener pl) {
		listeners.remove(pl);
	}

	private void fireProperty(String property, Object oldValue, Object newValue) {
		this.fireProperty(new PropertyChangeEvent(this, property, oldValue, newValue));
	}

	/**
	 * The copy-on-write list lets a listener unregister while it is being notified.
	 */
	private void fireProperty(PropertyChangeEvent propertyChangeEvent) {
		for (PropertyChangeListener l : listeners) {
			l.propertyChange(propertyChangeEvent);
		}

	}
	
	
	
	
	

}
