// Stand-in for the card terminal SDK's exception for a terminal busy in local mode; this stand-in never is.
package no.point.paypoint;

public class TerminalInLocalModeException extends Exception {
}
