package com.brilevel.cashregister.display.listeners;

/**
 * Listener which are added to displays using DisplayUtil.
 */
public interface DisplayListener {
	
	/**
	 * Listener which will show a message to operator.
	 * @param message
	 */
	void showMessageToOperator(String message);
	
	/**
	 * Listener which will show a message to customer.
	 * @param message
	 */
	void showMessageToCustomer(String message);
}
