// Stand-in for the card terminal SDK's payment instrument types.
package com.verifone.vim.api.common.payment_instrument_data;

public enum PaymentInstrumentType {
    Card, AlternativePayment
}
