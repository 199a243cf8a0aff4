// Stand-in for the card terminal SDK's (unchecked) exception; this stand-in terminal never raises it.
package eu.nets.baxi.client;

public class BaxiException extends RuntimeException {
}
