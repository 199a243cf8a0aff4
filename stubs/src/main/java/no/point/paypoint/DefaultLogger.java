// Stand-in for the card terminal SDK's logger: the terminal's requests go to a java.util.logging
// logger at the level the caller sets.
package no.point.paypoint;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultLogger {
    final Logger logger = Logger.getLogger(DefaultLogger.class.getName());

    public void setLogLevel(Level level) {
        logger.setLevel(level);
    }
}
