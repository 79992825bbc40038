package com.hp.utilities;

/**
 * The log calls of the current code. Output follows LoggerGeneral's switches.
 */
public class Logger {

    private Logger() {

    }

    public static void log(String tag, String message, String level) {
        LoggerGeneral.showLogger(tag, message, level);
    }
}
