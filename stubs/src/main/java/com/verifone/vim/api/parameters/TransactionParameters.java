// Stand-in for the card terminal SDK's transaction parameters: a purchase (with cashback) or a
// reversal (refund) of an amount. There is no gateway and no token service behind this
// terminal, so gateway data and token requests are not kept.
package com.verifone.vim.api.parameters;

import com.verifone.vim.api.common.CurrencyType;
import com.verifone.vim.api.common.TransactionId;
import com.verifone.vim.api.common.token.TokenRequest;

import java.math.BigDecimal;

public class TransactionParameters {
    private final boolean reversal;
    private String ecrId, terminalId;
    private TransactionId ecrTransactionId;
    private BigDecimal amount, cashbackAmount = BigDecimal.ZERO;
    private CurrencyType currency;

    TransactionParameters(boolean reversal) {
        this.reversal = reversal;
    }

    public TransactionParameters ecrId(String id) { ecrId = id; return this; }
    public TransactionParameters ecrTransactionId(TransactionId id) { ecrTransactionId = id; return this; }
    public TransactionParameters amount(BigDecimal a) { amount = a; return this; }
    public TransactionParameters cashbackAmount(BigDecimal a) { cashbackAmount = a; return this; }
    public TransactionParameters currency(CurrencyType c) { currency = c; return this; }
    public TransactionParameters terminalId(String id) { terminalId = id; return this; }
    public TransactionParameters ecrToGatewayData(String data) { return this; }
    public TransactionParameters addTokenRequest(TokenRequest request) { return this; }
    public TransactionParameters build() { return this; }

    public boolean isReversal() { return reversal; }
    public TransactionId getEcrTransactionId() { return ecrTransactionId; }
    public BigDecimal getAmount() { return amount; }
    public BigDecimal getCashbackAmount() { return cashbackAmount; }
    public CurrencyType getCurrency() { return currency; }

    @Override
    public String toString() {
        return (reversal ? "Reversal" : "Purchase") + "[ecrId=" + ecrId + ", terminalId=" + terminalId + ", id=" + ecrTransactionId + ", amount=" + amount + " " + currency + "]";
    }

    public static class PurchaseBuilder extends TransactionParameters {
        public PurchaseBuilder() {
            super(false);
        }
    }

    public static class ReversalBuilder extends TransactionParameters {
        public ReversalBuilder() {
            super(true);
        }
    }
}
