package com.brilevel.cashregister.payment.abstraction.clients;

import com.brilevel.cashregister.payment.abstraction.PaymentResponseType;

/**
 * The response received from {@link PaymentClient}
 *
 */
public class PaymentResponse {

    /**
     * After the no-argument constructor, result and the strings are null and issuerId is 0 until
     * set.
     */
    private PaymentResponseType result;
    private String additionalInformation;
    private String printText;
    private int issuerId;
    private String cardnmbr;

    public PaymentResponse() {
    }

    /**
     * @param result The result of the payment operation
     * @param additionalInformation additional relevant information will set here
     * @param printText print text reported by payment terminal
     */
    public PaymentResponse(PaymentResponseType result, String additionalInformation, String printText) {
        // This constructor leaves issuerId at 0 and cardnmbr null.
        this.result = result;
        this.additionalInformation = additionalInformation;
        this.printText = printText;
    }

    /**
     * @param result The result of the payment operation
     * @param additionalInformation additional relevant information will set here
     * @param printText print text reported by payment terminal
     * @param issuerId the issuerid of the credit card company (Master card, Visa, others).
     * @param cardnmbr the card number
     */
    public PaymentResponse(PaymentResponseType result, String additionalInformation, String printText, int issuerId, String cardnmbr) {
        this.result = result;
        this.additionalInformation = additionalInformation;
        this.printText = printText;
        this.issuerId = issuerId;
        this.cardnmbr = cardnmbr;
    }

    /**
     * Gets the result of the payment operation
     *
     * @return the result
     */
    public PaymentResponseType getResult() {
        return result;
    }

    /**
     * Sets the result of the payment operation
     *
     * @param result the status to set
     */
    public void setResult(PaymentResponseType result) {
        this.result = result;
    }

    /**
     * Gets the other relevant information
     *
     * @return additional information that is not included in other parameters.
     */
    public String getAdditionalInformation() {
        return additionalInformation;
    }

    /**
     * Sets the other relevant information
     *
     * @param additionalInformation
     */
    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    /**
     * Text that should be printed from printer.
     *
     * @return the printText
     */
    public String getPrintText() {
        return printText;
    }

    /**
     * Contains the text that should be printed from printer.
     *
     * @param printText the printText to set
     */
    public void setPrintText(String printText) {
        this.printText = printText;
    }

    /**
     * @return the issuerid of the credit card company (Master card, Visa, others).
     */
    public int getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(int issuerId) {
        this.issuerId = issuerId;
    }

    public String getCardnmbr() {
        return cardnmbr;
    }

    public void setCardnmbr(String cardnmbr) {
        this.cardnmbr = cardnmbr;
    }

    @Override
    public String toString() {
        // issuerId and cardnmbr are left out, so printing or logging the response never shows the
        // card number.
        return "PaymentResponse{" + "result=" + result + ", additionalInformation=" + additionalInformation + ", printText=" + printText + '}';
    }
}
