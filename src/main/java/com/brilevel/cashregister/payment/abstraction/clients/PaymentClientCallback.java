package com.brilevel.cashregister.payment.abstraction.clients;

/**
 * Defines an callback that is triggered ones payment data has been sent to payment terminal, and payment is finished.
 *
 */
public interface PaymentClientCallback {

    /**
     * Triggered when operation from payment terminal is finished with the given response. This response has information if payment is success, not or does
     * signature is required.
     *
     * @param response
     */
    public void operationFinished(PaymentResponse response);

}
