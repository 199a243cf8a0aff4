// Stand-in for the card terminal SDK's exception for open() on a connection that is already open.
package no.point.paypoint;

public class ComAlreadyInitialisedException extends Exception {
}
