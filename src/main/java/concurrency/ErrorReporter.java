package concurrency;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ErrorReporter {
    /** Reports a throwable that escaped a task to the given logger. */
    public static void report(Logger logger, Throwable throwable) {
        // Logged at SEVERE with the throwable attached, so its stack trace is kept.
        logger.log(Level.SEVERE, "Uncaught exception in task", throwable);
    }
}
