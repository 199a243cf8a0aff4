// Stand-in for the card terminal SDK's failed transaction; this stand-in terminal approves every transaction.
package com.verifone.vim.api.results;

import com.verifone.vim.api.common.TransactionId;
import com.verifone.vim.api.common.receipt.Receipt;
import com.verifone.vim.api.common.token.Token;
import com.verifone.vim.api.common.token.TokenResponse;
import java.util.List;

public interface TransactionFailureResult {
    String getTransactionType();
    TransactionId getEcrTransactionId();
    TransactionId getTerminalTransactionId();
    String getError();
    String getAdditionalReason();
    List<Receipt> getReceipts();
    List<Token> getTokens();
    List<TokenResponse> getTokenResponses();
}
