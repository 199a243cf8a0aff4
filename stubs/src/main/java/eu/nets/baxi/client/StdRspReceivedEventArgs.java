// Stand-in for the card terminal SDK's standard response event ("00" = command done).
package eu.nets.baxi.client;

public class StdRspReceivedEventArgs {
    private final String response;

    StdRspReceivedEventArgs(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
