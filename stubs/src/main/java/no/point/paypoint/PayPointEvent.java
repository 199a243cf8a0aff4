// Stand-in for the card terminal SDK's event: 1 = status, 2 = result.
package no.point.paypoint;

public class PayPointEvent {
    private final int eventType;

    PayPointEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
