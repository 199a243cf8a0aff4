// Stand-in for the card terminal SDK's TLD event: one report record ("4000" period, "4002" card
// type totals) as bytes.
package eu.nets.baxi.client;

import java.nio.charset.StandardCharsets;

public class TLDReceivedEventArgs {
    public final byte[] TldData;

    TLDReceivedEventArgs(String record) {
        TldData = record.getBytes(StandardCharsets.UTF_8);
    }
}
