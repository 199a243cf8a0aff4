// Stand-in for the card terminal SDK's card data arguments (track type 0x32 = reversal).
package eu.nets.baxi.client;

public class TransferCardDataArgs {
    int trackType;
    String trackData;

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public void setTrackData(String trackData) {
        this.trackData = trackData;
    }
}
