// Stand-in for the card terminal SDK's JSON event; this stand-in terminal sends no JSON.
package eu.nets.baxi.client;

public interface JsonReceivedEventArgs {
}
