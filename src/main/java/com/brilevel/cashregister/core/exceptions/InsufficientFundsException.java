/*
 * Being checked, it makes every caller of the code that throws it catch or declare it.
 */
package com.brilevel.cashregister.core.exceptions;

/**
 * Checked exception for a payment that does not cover the amount to pay.
 */
public class InsufficientFundsException extends Exception {

    public InsufficientFundsException(String message) {
        super(message);
    }
}
