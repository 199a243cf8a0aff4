// Stand-in for the card terminal SDK's non-card payment data; this stand-in terminal only takes cards.
package com.verifone.vim.api.common.payment_instrument_data;

public interface AlternativePaymentData {
    String getAlternativePaymentBrand();
    String getEntryMode();
    String getProviderTransactionId();
}
