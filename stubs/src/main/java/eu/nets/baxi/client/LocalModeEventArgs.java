// Stand-in for the card terminal SDK's local mode event: the result of a transaction (0 =
// approved) with its receipt as result data; the chip fields stay empty.
package eu.nets.baxi.client;

public class LocalModeEventArgs extends LastFinancialResultEventArgs {
    LocalModeEventArgs(Journal t) {
        super(t);
    }

    public String getTCC() { return ""; }
    public String getAID() { return ""; }
    public String getTVR() { return ""; }
    public String getTSI() { return ""; }
    public String getATC() { return ""; }
    public String getAED() { return ""; }
    public String getIAC() { return ""; }
}
