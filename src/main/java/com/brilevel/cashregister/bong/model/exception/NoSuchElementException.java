/*
 * Being checked, unlike java.util.NoSuchElementException of the same simple name, callers must
 * catch or declare it.
 */
package com.brilevel.cashregister.bong.model.exception;

/**
 * Checked exception for an element (such as a customer) the receipt refers to but that is not found.
 */
public class NoSuchElementException extends Exception {

    public NoSuchElementException(String message) {
        super(message);
    }
}
