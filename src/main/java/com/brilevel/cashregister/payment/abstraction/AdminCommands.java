package com.brilevel.cashregister.payment.abstraction;

/**
 * Admin commands that can be sent to a payment terminal.
 *
 */
public enum AdminCommands {

    TURNOVER("OMSETNING"),
    RECONCILATION("AVSTEMMING"),
    X_REPORT("X-RAPPORT"),
    Z_REPORT("Z-RAPPORT"),
    SEND_OFFLINE_TRANSACTIONS_TO_HOST("SEND VENTENDE TRANSER"),
    PRINT_LAST_RECEIPT("SKRIV UT SISTE KVIITERING");

    /**
     * Each constant carries a fixed Norwegian label, returned unchanged by getText.
     */
    private final String text;

    AdminCommands(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
