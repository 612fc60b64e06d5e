/*
 * Static helpers send messages to one shared java.util.logging logger named com.torrenix, with
 * error logging at SEVERE level.
 */
package com.torrenix.logutil;

import java.util.logging.Logger;

public class Log {

    private static final Logger logger = Logger.getLogger("com.torrenix");

    public static void info(String message) {
        logger.info(message);
    }

    public static void error(String message) {
        logger.severe(message);
    }
}
