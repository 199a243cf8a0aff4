package com.brilevel.cashregister.payment.abstraction.clients;

/**
 * Defines all exceptions related during communication with payment terminal, therefor this must be inherited by implementation of this exception.
 *
 */
public class TerminalClientException extends Exception {

    /**
     * Checked exception. The four constructors match those of Exception, so implementations can
     * pass on a message, a lower-level cause or both.
     */
    public TerminalClientException() {
    }

    /**
     * @param description The description of the exception
     */
    public TerminalClientException(String description) {
        super(description);
    }

    /**
     * @param description The description of the exception
     * @param cause The cause of this exception
     */
    public TerminalClientException(String description, Throwable cause) {
        super(description, cause);
    }

    /**
     * @param cause The cuase of this exception
     */
    public TerminalClientException(Throwable cause) {
        // With only a cause, the message is taken from the cause's toString, or is null if the
        // cause is null.
        super(cause);
    }
}
