// Stand-in for the card terminal SDK's status event: type 1 text for both displays, 2 for the
// operator, 3 readiness ("1" = ready).
package no.point.paypoint;

public class PayPointStatusEvent extends PayPointEvent {
    private final int statusType;
    private final String statusData;

    PayPointStatusEvent(int statusType, String statusData) {
        super(1);
        this.statusType = statusType;
        this.statusData = statusData;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getStatusData() {
        return statusData;
    }
}
