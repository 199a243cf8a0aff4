// Stand-in for the card terminal SDK's exception for an address the terminal cannot reach; this stand-in keeps any address.
package no.point.paypoint;

public class IllegalIpAddressException extends Exception {
}
