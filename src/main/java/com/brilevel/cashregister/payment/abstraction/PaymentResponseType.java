package com.brilevel.cashregister.payment.abstraction;

/**
 * Result of a payment operation, as carried by PaymentResponse.
 */
public enum PaymentResponseType {

    OK,
    /**
     * The customer needs to put a signature on the receipt.
     */
    SIGNAUTRE_REQUIRED,
    ERROR;
}
