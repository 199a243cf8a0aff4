/*
 * Static dispatcher that keeps one application-wide list of BongListener instances and fans each
 * order or line change out to them. Every fire method builds one event from the current
 * BongModel.getHode() and, for order events, BongModel.getLinjer(). It then hands that same event
 * object to each listener in registration order on the calling thread.
 */
package com.brilevel.cashregister.bong.model.listener;

import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.linjeObject;
import com.brilevel.cashregister.bong.model.BongModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BongModelListenerHandler {

	/**
	 * Copy-on-write list: each fire loop walks a snapshot, so a listener may register or
	 * unregister during dispatch without a ConcurrentModificationException, and a listener added
	 * mid-dispatch first hears the next event.
	 */
	private static List<BongListener> orderListeners = new CopyOnWriteArrayList<>();

	/**
	 * Duplicates are not rejected, so registering the same listener twice makes it receive every
	 * event twice; the list add always returns true.
	 */
	public static boolean addOrderListener(BongListener listener) {
		return orderListeners.add(listener);
	}

	/**
	 * Removes only the first equal occurrence and returns false if the listener was never
	 * registered.
	 */
	public static boolean removeOrderListener(Object listener) {
		return orderListeners.remove(listener);
	}

	public static void fireCustomerChanged(kundeObject oldCustomer, kundeObject newCustomer) {
		OrderEvent orderEvent = new OrderEvent("CustomerChanged", BongModel.getHode(), BongModel.getLinjer());
		// An exception thrown by one listener propagates out of the fire method, and the listeners
		// after it are not called.
		for (BongListener orderListener : orderListeners) {
			orderListener.customerChanged(orderEvent, oldCustomer, newCustomer);
		}
	}
	
	public static void fireLineAddedEvent(linjeObject line) {
		// Added and removed line events carry null as the old line; only fireLineChangedEvent
		// fills it.
		OrderLineEvent orderLineEvent = new OrderLineEvent("LineAddedEvent", BongModel.getHode(), line, null);
		for (BongListener orderListener : orderListeners) {
			orderListener.orderLineAdded(orderLineEvent);
		}
	}

	public static void fireLineChangedEvent(linjeObject changedLine, linjeObject oldLine) {
		OrderLineEvent orderLineEvent = new OrderLineEvent("LineChangedEvent", BongModel.getHode(), changedLine, oldLine);
		for (BongListener orderListener : orderListeners) {
			orderListener.orderLineChanged(orderLineEvent);
		}
	}

	public static void fireLineRemovedEvent(linjeObject line) {
		OrderLineEvent orderLineEvent = new OrderLineEvent("LineRemovedEvent", BongModel.getHode(), line, null);
		for (BongListener orderListener : orderListeners) {
			orderListener.orderLineRemoved(orderLineEvent);
		}
	}

	public static void fireOrderSavedEvent() {
		OrderEvent orderEvent = new OrderEvent("OrderSavedEvent", BongModel.getHode(), BongModel.getLinjer());
		for (BongListener orderListener : orderListeners) {
			orderListener.orderSaved(orderEvent);
		}
	}
	
	public static void fireOrderChangedEvent() {
		OrderEvent orderEvent = new OrderEvent("OrderChangedEvent", BongModel.getHode(), BongModel.getLinjer());
		for (BongListener orderListener : orderListeners) {
			orderListener.orderChanged(orderEvent);
		}
	}
	
	public static void fireOrderCreatedEvent() {
		
		OrderEvent orderEvent = new OrderEvent("OrderCreatedEvent", BongModel.getHode(), BongModel.getLinjer());
		for (BongListener orderListener : orderListeners) {
			orderListener.orderCreated(orderEvent);
		}
	}
	
	public static void fireOrderLoadedEvent() {
		System.err.println("fireOrderLoadedEvent!");
		OrderEvent orderEvent = new OrderEvent("OrderLoadedEvent", BongModel.getHode(), BongModel.getLinjer());
		for (BongListener orderListener : orderListeners) {
			orderListener.orderLoaded(orderEvent);
		}
	}
	
	public static void fireOrderDeleted() {
		OrderEvent orderEvent = new OrderEvent("OrderDeleted", BongModel.getHode(), BongModel.getLinjer());
		for (BongListener orderListener : orderListeners) {
			orderListener.orderDeleted(orderEvent);
		}
	}
	
	public static void fireOrderSuspended() {
		OrderEvent orderEvent = new OrderEvent("OrderSuspended", BongModel.getHode(), BongModel.getLinjer());
		for (BongListener orderListener : orderListeners) {
			orderListener.orderSuspended(orderEvent);
		}
		
	}
	
	
	
}
