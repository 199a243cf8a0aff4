// Stand-in for the card terminal SDK's listener: receives status (1) and result (2) events.
package no.point.paypoint;

public interface PayPointListener {
    void getPayPointEvent(PayPointEvent event);
}
