// Stand-in for the ERP framework's login event bus; the standalone program has no framework
// modules listening, so the events go to the program's log (standard output).
package com.zirius.systemevents.login;

public class LogEventHandler {
	private static final LogEventHandler INSTANCE = new LogEventHandler();

	public static LogEventHandler getInstance() {
		return INSTANCE;
	}

	public void fireLogInStarted(LogEvent e) {
	}

	public void fireLoggedIn(LogEvent e) {
		System.out.println("Logget inn: " + e);
	}

	public void fireLogOffStarted() {
	}

	public void fireLoggedOff(LogEvent e) {
		System.out.println("Logget ut: " + e);
	}
}
