/*
 * Holds one shared JUL logger, named "main", created at class load.
 */
package contexts;

import java.util.logging.Logger;

public final class Loggers {
    public static final Logger main = Logger.getLogger("main");
}
