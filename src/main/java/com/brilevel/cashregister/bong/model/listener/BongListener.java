/*
 * Callback contract for order changes: BongModelListenerHandler calls one of these methods on each
 * registered implementation, passing an OrderEvent or OrderLineEvent built when the change is
 * fired.
 */
package com.brilevel.cashregister.bong.model.listener;

import com.zirius.dataObjects.kundeObject;

public interface BongListener {
	void orderLineAdded(OrderLineEvent event);
	void orderLineRemoved(OrderLineEvent event);
	void orderLineChanged(OrderLineEvent event);
	void orderLoaded(OrderEvent event);
	void orderSaved(OrderEvent event);
	void orderCreated(OrderEvent event);
	void orderDeleted(OrderEvent event);
	void orderChanged(OrderEvent event);
	void orderSuspended(OrderEvent event);
	/**
	 * Receives the customer before and after the change next to the order event.
	 */
	void customerChanged(OrderEvent event, kundeObject oldCustomer, kundeObject newCustomer);
	
}
