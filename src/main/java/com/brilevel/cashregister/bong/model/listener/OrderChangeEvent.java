/*
 * Immutable pair of an event id and an untyped payload; the no-argument constructor leaves both
 * null.
 */
package com.brilevel.cashregister.bong.model.listener;

public class OrderChangeEvent {
	private final String eventId;
	private final Object data;
	

	public OrderChangeEvent(String eventId, Object data) {
		super();
		this.eventId = eventId;
		this.data = data;
	}

	public OrderChangeEvent() {
		this(null, null);
	}

	public Object getData() {
		return data;
	}

	

	public String getEventId() {
		return eventId;
	}
}
