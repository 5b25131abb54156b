package app.measurement;

/** Keeps the session going at a resume time; after 30 minutes without activity a new session id starts. */
public final class SessionHandler implements EventHandler {
    public final AnalyticsHost host;

    public SessionHandler(AnalyticsHost host) {
        this.host = host;
    }

    /** On the worker (it writes the event store). */
    public void update(long time) {
        EventStore store = host.eventStore;
        if (store.isSessionExpired(time)) {
            // The session id is the resume time in seconds, e.g. 90061 ms gives 90.
            store.sessionIdPref.set(time / 1000);
            host.logger.debug.logValue("New session started, id", time / 1000);
        }
        // Written even when the session continues, so the 30-minute window restarts from this
        // time.
        store.lastPauseTime.set(time);
    }
}
