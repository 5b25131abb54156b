/*
 * Sends measurement messages to the platform log at a fixed priority for each Channel; the helper
 * methods only format text before passing it to log.
 */
package app.measurement;

import android.util.Log;

/**
 * Measurement log with one channel per level, written to android.util.Log under the tag "FA".
 */
public final class Logger {
    /**
     * notice and info both use Log.INFO, so their output cannot be told apart by priority.
     */
    public final Channel error = new Channel(Log.ERROR), warn = new Channel(Log.WARN), notice = new Channel(Log.INFO),
            info = new Channel(Log.INFO), debug = new Channel(Log.DEBUG), verbose = new Channel(Log.VERBOSE);

    public static final class Channel {
        final int priority;

        Channel(int priority) { this.priority = priority; }

        public void log(String message) { Log.println(priority, "FA", message); }

        public void logValue(String message, Object value) { log(message + ": " + value); }

        /**
         * The message comes first: logValues("a", "Sent", "b") logs "Sent: a, b".
         */
        public void logValues(Object first, String message, Object second) { log(message + ": " + first + ", " + second); }
    }
}
