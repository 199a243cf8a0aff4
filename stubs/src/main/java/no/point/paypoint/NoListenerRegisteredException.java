// Stand-in for the card terminal SDK's exception for a request with no listener to answer.
package no.point.paypoint;

public class NoListenerRegisteredException extends Exception {
}
