// Stand-in for the card terminal SDK's print event: text the terminal asks the till to print.
package eu.nets.baxi.client;

public class PrintTextEventArgs {
    private final String printText;

    PrintTextEventArgs(String printText) {
        this.printText = printText;
    }

    public String getPrintText() {
        return printText;
    }
}
