/*
 * Enumerates issuers, each carrying a numeric issuer id, a short name and a saftTransactionId
 * value, all fixed at construction.
 */
package com.brilevel.cashregister.payment;

public enum IssuerId
{

    debitBankaxept(1, "bankaxept", 12002);

    private final int issuerId;
    private final String name;
    private final int saftTransactionId;

    IssuerId(int issuerId, String name, int saftTransactionId)
    {
        this.issuerId = issuerId;
        this.name = name;
        this.saftTransactionId = saftTransactionId;
    }
}
