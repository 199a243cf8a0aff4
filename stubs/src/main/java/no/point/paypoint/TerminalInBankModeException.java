// Stand-in for the card terminal SDK's exception for a terminal busy with its bank; this stand-in never is.
package no.point.paypoint;

public class TerminalInBankModeException extends Exception {
}
