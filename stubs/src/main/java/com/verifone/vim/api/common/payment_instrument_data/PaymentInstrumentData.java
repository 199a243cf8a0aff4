// Stand-in for the card terminal SDK's payment instrument data; this stand-in terminal only
// takes cards.
package com.verifone.vim.api.common.payment_instrument_data;

public class PaymentInstrumentData {
    private final CardData cardData;

    public PaymentInstrumentData(CardData cardData) {
        this.cardData = cardData;
    }

    public PaymentInstrumentType getPaymentInstrumentType() {
        return PaymentInstrumentType.Card;
    }

    public CardData getCardData() {
        return cardData;
    }

    public AlternativePaymentData getAlternativePaymentData() {
        return null;
    }
}
