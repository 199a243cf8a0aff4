/*
 * A checked exception type with no state of its own; each constructor passes its arguments
 * unchanged to the matching Exception constructor, so callers must declare or catch it.
 */
package com.brilevel.cashregister.core.exceptions;

public class MoveOrderException extends Exception {

    public MoveOrderException() {
    }

    public MoveOrderException(String message) {
        super(message);
    }

    public MoveOrderException(String message, Throwable cause) {
        super(message, cause);
    }

    public MoveOrderException(Throwable cause) {
        super(cause);
    }

    public MoveOrderException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
   
    
}
