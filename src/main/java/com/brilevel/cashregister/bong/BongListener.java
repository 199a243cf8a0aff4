/*
 * Callback for code that wants to hear when an order line is added.
 */
package com.brilevel.cashregister.bong;

import com.zirius.dataObjects.linjeObject;

public interface BongListener {

	public void orderLineAdded(linjeObject lineObject);
}
