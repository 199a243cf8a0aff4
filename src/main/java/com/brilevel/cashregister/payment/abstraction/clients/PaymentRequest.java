package com.brilevel.cashregister.payment.abstraction.clients;

import java.math.BigDecimal;

/**
 * This is passed to ther client that will handle payment. See {@link PaymentClient}
 *
 */
public class PaymentRequest {

    /**
     * Both amounts are fixed in the constructor and never checked here for null or sign.
     */
    private final BigDecimal paymentAmount;
    private final BigDecimal purchaseAmount;

    /**
     * @param paymentAmount Desired amount that will be send to payment terminal
     * @param purchaseAmount Desired total cost of the products - option
     */
    public PaymentRequest(BigDecimal paymentAmount, BigDecimal purchaseAmount) {
        this.paymentAmount = paymentAmount;
        this.purchaseAmount = purchaseAmount;
    }

    /**
     * @return the paymentAmount
     */
    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * @return the purchaseAmount
     */
    public BigDecimal getPurchaseAmount() {
        return purchaseAmount;
    }
}
