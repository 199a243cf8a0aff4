/*
 * Listens to order events and turns return mode off whenever an order is loaded, suspended or
 * deleted. This ensures the mode set while one order was open is cleared once that order is left.
 * All other order, line and customer events do nothing.
 */
package com.brilevel.cashregister.login;

import com.zirius.dataObjects.kundeObject;
import com.brilevel.cashregister.bong.model.listener.BongListener;
import com.brilevel.cashregister.bong.model.listener.OrderChangeEvent;
import com.brilevel.cashregister.bong.model.listener.OrderEvent;
import com.brilevel.cashregister.bong.model.listener.OrderLineEvent;
import com.brilevel.cashregister.menu.actions.ReturnBong;

public class ReturnModeListener implements BongListener 
{
	/**
	 * Changes to single lines leave return mode as it is. Only the three whole-order transitions
	 * below reset it.
	 */
	@Override
	public void orderLineAdded(OrderLineEvent event) {
	}

	@Override
	public void orderLineRemoved(OrderLineEvent event) {
	}

	@Override
	public void orderLineChanged(OrderLineEvent event) {
	}

	@Override
	public void orderLoaded(OrderEvent event) {
		// Return mode is reset here, before any work on the newly loaded order.
		ReturnBong.setBongReturnMode(false, false);
	}

	@Override
	public void orderSaved(OrderEvent event) {
	}

	@Override
	public void orderChanged(OrderEvent event) {
	}

	public void orderChangeEvent(OrderChangeEvent event) {
	}

	@Override
	public void orderCreated(OrderEvent event) {
	}

	@Override
	public void customerChanged(OrderEvent event, kundeObject oldCustomer, kundeObject newCustomer) {
	}

	@Override
	public void orderSuspended(OrderEvent event) {
		ReturnBong.setBongReturnMode(false, false);
	}

	@Override
	public void orderDeleted(OrderEvent event) {
		ReturnBong.setBongReturnMode(false, false);
	}

}
