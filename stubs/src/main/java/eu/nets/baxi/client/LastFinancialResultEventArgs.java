// Stand-in for the card terminal SDK's financial result event, read from the transaction the
// terminal approved.
package eu.nets.baxi.client;

import java.text.SimpleDateFormat;

public class LastFinancialResultEventArgs {
    final Journal t;

    LastFinancialResultEventArgs(Journal t) {
        this.t = t;
    }

    public String getResultData() { return t.receipt("KUNDENS KOPI"); }
    /**
     * Fixed at 0 here, as are the rejection, tip, surcharge and verification fields, where the SDK
     * reports what the terminal answered.
     */
    public int getResult() { return 0; }
    public String getAccumulatorUpdate() { return Integer.toHexString(t.type); }
    public int getIssuerId() { return t.issuerId; }
    public String getTruncatedPan() { return t.pan; }
    public String getTimestamp() { return new SimpleDateFormat("yyyyMMddHHmmss").format(t.time); }
    public int getVerificationMethod() { return 0; }
    public int getSessionNumber() { return Journal.session; }
    public String getStanAuth() { return String.format("%06d", t.seq) + t.auth; }
    public int getSequenceNumber() { return t.seq; }
    public int getTotalAmount() { return Math.abs(t.amount); }
    public int getRejectionSource() { return 0; }
    public String getRejectionReason() { return ""; }
    public int getTipAmount() { return 0; }
    public int getSurchargeAmount() { return 0; }
    public String getTerminalID() { return Journal.TID; }
    public String getAcquirerMerchantID() { return ""; }
    public String getCardIssuerName() { return Journal.BRANDS[t.issuerId - 1]; }
    public String getResponseCode() { return "00"; }
    public String getOrganisationNumber() { return ""; }
    public String getBankAgent() { return ""; }
    public String getEncryptedPAN() { return ""; }
    public String getAccountType() { return ""; }
}
