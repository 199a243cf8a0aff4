package com.brilevel.cashregister.payment;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.paymenttransObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one transaction: a header, its lines and its payments. Both lists start empty rather than
 * null, so addLines and addPayments work before any setter is called.
 */
public class PosTransObject {

    private hodeObject hode = null;
    private List<linjeObject> lines = new ArrayList();
    private List<paymenttransObject> payments = new ArrayList();

    /**
     * @return the hode
     */
    public hodeObject getHode() {
        return hode;
    }

    /**
     * @param hode the hode to set
     */
    public void setHode(hodeObject hode) {
        this.hode = hode;
    }

    /**
     * @return the lines
     */
    public List<linjeObject> getLines() {
        return lines;
    }

    /**
     * @param lines the lines to set
     */
    public void setLines(List<linjeObject> lines) {
        // Replaces the list reference, so later addLines calls write into the list passed in here;
        // passing null makes addLines throw.
        this.lines = lines;
    }

    public void addLines(linjeObject line) {
        lines.add(line);
    }

    /**
     * @return the payments
     */
    public List<paymenttransObject> getPayments() {
        return payments;
    }

    /**
     * @param payments the payments to set
     */
    public void setPayments(List<paymenttransObject> payments) {
        // Same as setLines: later addPayments calls write into this list, and null makes them
        // throw.
        this.payments = payments;
    }

    public void addPayments(paymenttransObject payment) {
        payments.add(payment);
    }
}
