// Stand-in for the card terminal SDK's transaction result: the approved amount, card and
// receipts (no tokens: this terminal issues none).
package com.verifone.vim.api.results;

import com.verifone.vim.api.common.TransactionId;
import com.verifone.vim.api.common.payment_instrument_data.PaymentInstrumentData;
import com.verifone.vim.api.common.receipt.Receipt;
import com.verifone.vim.api.common.token.Token;
import com.verifone.vim.api.common.token.TokenResponse;

import java.math.BigDecimal;
import java.util.List;

public class TransactionResult {
    private final String transactionType, terminalId, approvalCode;
    private final BigDecimal authorizedAmount, cashbackAmount;
    private final TransactionId ecrTransactionId, terminalTransactionId;
    private final PaymentInstrumentData paymentInstrumentData;
    private final List<Receipt> receipts;

    public TransactionResult(String transactionType, BigDecimal authorizedAmount, BigDecimal cashbackAmount, String terminalId, TransactionId ecrTransactionId,
            TransactionId terminalTransactionId, String approvalCode, PaymentInstrumentData paymentInstrumentData, List<Receipt> receipts) {
        this.transactionType = transactionType;
        this.authorizedAmount = authorizedAmount;
        this.cashbackAmount = cashbackAmount;
        this.terminalId = terminalId;
        this.ecrTransactionId = ecrTransactionId;
        this.terminalTransactionId = terminalTransactionId;
        this.approvalCode = approvalCode;
        this.paymentInstrumentData = paymentInstrumentData;
        this.receipts = receipts;
    }

    public String getTransactionType() { return transactionType; }
    public BigDecimal getAuthorizedAmount() { return authorizedAmount; }
    public BigDecimal getCashbackAmount() { return cashbackAmount; }
    public BigDecimal getTipAmount() { return BigDecimal.ZERO; }
    public String getTerminalId() { return terminalId; }
    public TransactionId getEcrTransactionId() { return ecrTransactionId; }
    public TransactionId getTerminalTransactionId() { return terminalTransactionId; }
    public String getApprovalCode() { return approvalCode; }
    public PaymentInstrumentData getPaymentInstrumentData() { return paymentInstrumentData; }
    public List<Receipt> getReceipts() { return receipts; }
    public List<Token> getTokens() { return List.of(); }
    public List<TokenResponse> getTokenResponses() { return List.of(); }
}
