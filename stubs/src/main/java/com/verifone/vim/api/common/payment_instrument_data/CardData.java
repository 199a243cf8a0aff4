// Stand-in for the card terminal SDK's card data: brand, masked card number, issuing country
// (ISO 3166 number) and how the card was read.
package com.verifone.vim.api.common.payment_instrument_data;

public class CardData {
    private final String paymentBrand, maskedPan, entryMode;
    private final int cardCountryCode;

    public CardData(String paymentBrand, String maskedPan, String entryMode, int cardCountryCode) {
        this.paymentBrand = paymentBrand;
        this.maskedPan = maskedPan;
        this.entryMode = entryMode;
        this.cardCountryCode = cardCountryCode;
    }

    public String getPaymentBrand() { return paymentBrand; }
    public String getMaskedPan() { return maskedPan; }
    public String getEntryMode() { return entryMode; }
    public int getCardCountryCode() { return cardCountryCode; }
}
