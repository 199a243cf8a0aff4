// Stand-in for the card terminal SDK's exception for an application version the terminal refuses; this stand-in accepts any.
package no.point.paypoint;

public class IllegalAppVersionException extends Exception {
}
