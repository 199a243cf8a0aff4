package com.brilevel.cashregister.display.listeners;

import com.zirius.dataObjects.kundeObject;
import com.brilevel.cashregister.bong.model.listener.BongListener;
import com.brilevel.cashregister.bong.model.listener.OrderEvent;
import com.brilevel.cashregister.bong.model.listener.OrderLineEvent;
import com.brilevel.cashregister.display.DisplayUtil;

/**
 * DisplayBongListener creates a standard listener which is added to all bongs in the system.
 * This listener will make all events appear in the customer display.
 */
public class DisplayBongListener implements BongListener{

	/**
	 * Event creates a orderLineAdded in customer display.
	 * @param event
	 */
	@Override
	public void orderLineAdded(OrderLineEvent event) {
		// Each display call receives only the changed line from the event, not the whole order.
		DisplayUtil.lineAdded(event.getChangedLine());
	}

	/**
	 * Event creates a orderLineRemoved in customer display.
	 * @param event
	 */
	@Override
	public void orderLineRemoved(OrderLineEvent event) {
		DisplayUtil.deleteLine(event.getChangedLine());
	}

	/**
	 * Event creates a orderLineChanged in customer display.
	 * @param event
	 */
	@Override
	public void orderLineChanged(OrderLineEvent event) {
		DisplayUtil.lineChanged(event.getChangedLine());
	}

	/**
	 * Event creates a orderLoaded in customer display.
	 * @param event
	 */
	@Override
	public void orderLoaded(OrderEvent event) {
		DisplayUtil.loadOrder(event.getHead());
	}

	/**
	 * A saved order is not shown in customer display.
	 * @param event
	 */
	@Override
	public void orderSaved(OrderEvent event) {
	}

	/**
	 * Event creates a orderCreated in customer display.
	 * @param event
	 */
	@Override
	public void orderCreated(OrderEvent event) {
		// The event is not read here; the display is only told that a new bong has started.
		DisplayUtil.newBong();
	}

	/**
	 * A changed order is not shown in customer display.
	 * @param event
	 */
	@Override
	public void orderChanged(OrderEvent event) {
	}

	/**
	 * Event creates a customerChanged in customer display.
	 * @param old
	 * @param kunde
	 */
	@Override
	public void customerChanged(OrderEvent event, kundeObject old, kundeObject kunde) {
		// The customer change is not sent as its own update. The whole order head is reloaded, as
		// in orderLoaded, so the display shows the head after the change. The old and new customer
		// objects are not used.
		DisplayUtil.loadOrder(event.getHead());
	}

	/**
	 * Event creates a orderSuspended in customer display.
	 * @param event
	 */
	@Override
	public void orderSuspended(OrderEvent event) {
		DisplayUtil.parkOrder(event.getHead());
	}

	/**
	 * Event creates a orderDeleted in customer display.
	 * @param event
	 */
	@Override
	public void orderDeleted(OrderEvent event) {
		// Deleting an order aborts the sale on the display without saying which order was deleted.
		DisplayUtil.abortSale();
	}
	
}
