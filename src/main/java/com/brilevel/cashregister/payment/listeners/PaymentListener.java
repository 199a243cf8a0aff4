package com.brilevel.cashregister.payment.listeners;

import com.zirius.dataObjects.paymenttransObject;

/**
 * Listener to listen for changes on the payment list
 */
public interface PaymentListener {

    /**
     * Receives the event along with the single payment it concerns.
     */
    void paymentAdded(PaymentEvent pe, paymenttransObject pmt);

    void paymentRemoved(PaymentEvent pe, paymenttransObject pmt);
}
