package com.brilevel.cashregister.payment.abstraction;

/**
 * Represents a <i>display</i> that is used by card terminal, with an operator side and a customer side.
 *
 */
public interface CardTerminalDisplay {

    /**
     * Displays the message to the POS operator.
     *
     * @param message to show the operator
     */
    public void showMessageToOperator(String message);

    /**
     * Displays the message on the customer side of the display.
     */
    public void showMessageToCustomer(String message);

}
