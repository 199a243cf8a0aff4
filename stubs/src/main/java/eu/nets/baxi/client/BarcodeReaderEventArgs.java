// Stand-in for the card terminal SDK's barcode event; this stand-in terminal has no barcode reader.
package eu.nets.baxi.client;

public interface BarcodeReaderEventArgs {
}
