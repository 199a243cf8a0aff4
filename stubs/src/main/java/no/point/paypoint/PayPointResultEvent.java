// Stand-in for the card terminal SDK's result event: result 32 = done, accumulator 32 =
// approved. Local mode data: issuer id (4), masked card number (15), time (14), reference (6),
// approval code (6), amount in hundredths (11).
package no.point.paypoint;

public class PayPointResultEvent extends PayPointEvent {
    private final int result, accumulator, issuerId;
    private final String localModeData, normalPrint, reportData;

    PayPointResultEvent(int result, int accumulator, int issuerId, String localModeData, String normalPrint, String reportData) {
        super(2);
        this.result = result;
        this.accumulator = accumulator;
        this.issuerId = issuerId;
        this.localModeData = localModeData;
        this.normalPrint = normalPrint;
        this.reportData = reportData;
    }

    public int getResult() { return result; }
    public int getAccumulator() { return accumulator; }
    public int getIssuerId() { return issuerId; }
    public String getLocalModeData() { return localModeData; }
    public String getNormalPrint() { return normalPrint; }
    public String getReportData() { return reportData; }

    /** This terminal takes no signatures. */
    public String getSignaturePrint() { return null; }
}
