package com.brarolix.app.xtremeutil.util;

import java.util.Vector;

/**
 * Keeps at most MAX_NUMBER_OF_LOGS timestamped entries in memory and also echoes each message to
 * standard output.
 */
public class Logger {
    /**
     * Maximum number of logs to keep at one time
     */
    public static final int MAX_NUMBER_OF_LOGS = 100;

    /**
     * Logs
     */
    private volatile Vector logs;

    /**
     * Instance variable
     */
    private static Logger instance;

    /**
     * Private constructor
     */
    private Logger() {
        logs = new Vector(MAX_NUMBER_OF_LOGS);
    }

    /**
     * Retrieves an instance of log manager
     */
    public static synchronized Logger getInstance() {
        if (null == instance) {
            instance = new Logger();
        }
        return instance;
    }

    /**
     * Clears the log
     */
    public synchronized void clear() {
        logs.removeAllElements();
    }

    /**
     * Get the length of current log
     */
    public int getLength() {
        return logs.size();
    }

    /**
     * logs a message with concatenated string of message string and object
     */
    public void log(String message, Object object) {
        // A null object is appended as the text "null".
        log(new StringBuffer(message).append(" ").append(object).toString());
    }

    /**
     * Logs a message provided in string buffer
     */
    public void log(StringBuffer message) {
        log(message.toString());
    }

    /**
     * Logs a message provide in string
     */
    public synchronized void log(String message) {
        // Once full, the oldest entry is dropped before adding, so the size never exceeds
        // MAX_NUMBER_OF_LOGS.
        if (MAX_NUMBER_OF_LOGS <= logs.size()) {
            logs.removeElement(logs.firstElement());
        }
        // Each entry is a timestamp line followed by the message on the next line.
        logs.addElement(new StringBuffer("[").append(
                DateUtils.formatTimeStamp(System.currentTimeMillis())).append(
                "] .  .  .  .  .  .  .  .  .  .  .  .  .  .  .  .  .  .  .  .  .  \n").append(
                new StringBuffer(message)).toString());
        // Also print it on system out
        System.out.println(message);
    }

    /**
     * Retrives log as string array
     */
    public synchronized String[] getLog() {
        // Returns a copy, so later logging does not change the returned array.
        String[] tempArray = new String[logs.size()];
        logs.copyInto(tempArray);
        return tempArray;
    }

    /**
     * Returns a string of representing log
     */
    public synchronized String toString() {
        StringBuffer result = new StringBuffer();
        int currentLength = logs.size();
        for (int i = 0; i < currentLength; i++) {
            result.append(logs.elementAt(i)).append("\n");
        }
        return result.toString();
    }

    /**
     * Retrieves time interval in human readable form
     */
    public static String getTimeIntervalInSeconds(long milliSecondsInterval) {

        try {
            // Truncates to tenths: 1234 ms gives "1.2 seconds", 1999 gives "1.9 seconds", 99 gives
            // "0 seconds" and 100 gives "0.1 seconds".
            if (milliSecondsInterval < 0) {
                return "invalid";
            } else if (0 == milliSecondsInterval / 100L) {
                return "0 seconds";
            } else {
                long decimal = (milliSecondsInterval / 100L) % 10L;
                return new StringBuffer(Long.toString(milliSecondsInterval / 1000L)).append(".").append(
                        Long.toString(decimal)).append(" seconds").toString();
            }
        } catch (Exception e) {
            getInstance().log("number too large...", e);
            return "too long!";
        }
    }

    public void reset() {
        logs.removeAllElements();
    }
}
