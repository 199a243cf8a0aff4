/*
 * Immutable record of one line change: the event id, the head at fire time, the affected line and,
 * for changes only, the previous line.
 */
package com.brilevel.cashregister.bong.model.listener;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;

public class OrderLineEvent {
	private final String eventId;
	private final hodeObject hode;
	private final linjeObject changedLine;
	private final linjeObject oldLine;
	

	public OrderLineEvent(String eventId, hodeObject hode, linjeObject changedLine, linjeObject oldLine) {
		super();
		this.eventId = eventId;
		this.hode = hode;
		this.changedLine = changedLine;
		this.oldLine = oldLine;
	}
	
	public linjeObject getChangedLine() {
		return changedLine;
	}
	
	public String getEventId() {
		return eventId;
	}
	public hodeObject getHode() {
		return hode;
	}
	/**
	 * Null for added and removed line events as fired by BongModelListenerHandler.
	 */
	public linjeObject getOldLine() {
		return oldLine;
	}

	
}
