package com.brilevel.cashregister.payment.abstraction.clients;

/**
 * Defines interface for payment functionalities on client.
 *
 */
public interface PaymentClient extends BasicTerminalClient {

    /**
     * Call this methods to send payment to client. To get response from payment send, pass the callback {@link PaymentClientCallback}
     *
     * @param pRequest Payment request that will be send to payment terminal.
     * @param callback Triggered method that return result of the payment operation.
     * @throws com.brilevel.cashregister.payment.abstraction.clients.TerminalClientException
     */
    public void sendPayment(PaymentRequest pRequest, PaymentClientCallback callback) throws TerminalClientException;
}
