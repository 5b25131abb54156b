package measurement;

/** The current screen as sent to the service. */
public final class ScreenInfo {
    public final long id;
    public final String name;
    public final String className;

    /**
     * Fields are stored as given; nulls are neither checked nor replaced.
     */
    public ScreenInfo(long id, String name, String className) {
        this.id = id;
        this.name = name;
        this.className = className;
    }
}
