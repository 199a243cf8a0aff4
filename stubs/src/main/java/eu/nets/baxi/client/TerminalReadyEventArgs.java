// Stand-in for the card terminal SDK's terminal-ready event.
package eu.nets.baxi.client;

public class TerminalReadyEventArgs {
}
