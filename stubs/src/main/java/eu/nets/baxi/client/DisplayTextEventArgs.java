// Stand-in for the card terminal SDK's display event: what the terminal shows, which command or
// transaction type (source) caused it and a running text number.
package eu.nets.baxi.client;

public class DisplayTextEventArgs {
    private final int sourceId, textId;
    private final String text;

    DisplayTextEventArgs(int sourceId, int textId, String text) {
        this.sourceId = sourceId;
        this.textId = textId;
        this.text = text;
    }

    public int getDisplaytextSourceID() {
        return sourceId;
    }

    public int getDisplaytextID() {
        return textId;
    }

    public String getDisplayText() {
        return text;
    }
}
