/*
 * Bundles an id string and the list of payment transactions for PaymentListener callbacks; the
 * no-argument constructor leaves both null, and STATUS_CHANGED holds the text statusChanged as an
 * id value.
 */
package com.brilevel.cashregister.payment.listeners;

import com.zirius.dataObjects.paymenttransObject;

import java.util.List;

public class PaymentEvent {

    public static String STATUS_CHANGED = "statusChanged";
    private String id;
    private List<paymenttransObject> payments;

    public PaymentEvent(String id, List<paymenttransObject> payments) {
        this.id = id;
        this.payments = payments;
    }

    public PaymentEvent() {
    }

    public String getId() {
        return id;
    }

    public List<paymenttransObject> getPayments() {
        return payments;
    }
}
