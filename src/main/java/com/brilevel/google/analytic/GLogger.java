/*
 * Logs each login at INFO level through java.util.logging, with the application name in the
 * message.
 */
package com.brilevel.google.analytic;

import java.util.logging.Logger;

/**
 * Usage logging of the cash register. The lines are only written to the local log.
 */
public class GLogger {

    public static void logLogin(String application) {
        Logger.getLogger(GLogger.class.getName()).info("Login: " + application);
    }
}
