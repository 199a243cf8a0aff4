// Stand-in for the card terminal SDK's exception for a request before open().
package no.point.paypoint;

public class ComNotInitialisedException extends Exception {
}
