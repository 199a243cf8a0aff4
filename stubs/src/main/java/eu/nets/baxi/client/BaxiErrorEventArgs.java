// Stand-in for the card terminal SDK's error event; this stand-in terminal raises no errors.
package eu.nets.baxi.client;

public interface BaxiErrorEventArgs {
    String getErrorString();
}
