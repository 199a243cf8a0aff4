/*
 * Carries an event id, an order head and a line list, with getters only. The list is stored as
 * passed, so later changes its owner makes show through getLines.
 */
package com.brilevel.cashregister.bong.model.listener;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;

import java.util.List;

public class OrderEvent {
	private String id;
	private hodeObject head;
	private List<linjeObject> lines;

	public OrderEvent(String id, hodeObject head, List<linjeObject> lines) {
		super();
		this.id = id;
		this.head = head;
		this.lines = lines;
	}
	public OrderEvent(){
		
	}
	public hodeObject getHead() {
		return head;
	}
	public String getId() {
		return id;
	}
	public List<linjeObject> getLines() {
		return lines;
	}
}
