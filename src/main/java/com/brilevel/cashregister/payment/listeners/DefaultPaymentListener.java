/*
 * Implements PaymentListener with empty bodies for loaded and added payments, so an instance can
 * be registered to ignore those notifications.
 */
package com.brilevel.cashregister.payment.listeners;

import com.zirius.dataObjects.paymenttransObject;

public class DefaultPaymentListener implements PaymentListener {

    public void paymentLoaded(PaymentEvent pe) {
    }

    @Override
    public void paymentAdded(PaymentEvent pe, paymenttransObject pmt) {
    }

    @Override
    public void paymentRemoved(PaymentEvent pe, paymenttransObject pmt) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
