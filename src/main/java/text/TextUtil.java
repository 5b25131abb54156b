package text;

public final class TextUtil {
    static final String[] STATES = {"IDLE", "QUEUING", "QUEUED", "RUNNING"};

    /** Name of a TaskQueue state (1 to 4). */
    public static String stateName(int state) {
        // States are 1-based: 1 gives IDLE and 4 gives RUNNING; any other value throws.
        return STATES[state - 1];
    }
}
