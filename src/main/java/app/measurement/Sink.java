package app.measurement;

/** Hands time values to the host's time handler; pendingTask is the task posted for it, if any. */
public final class Sink implements EventHandler {
    public final AnalyticsHost host;
    /**
     * Overwritten by each pause, so it holds only the latest pause task.
     */
    public Runnable pendingTask;

    public Sink(AnalyticsHost host) {
        this.host = host;
    }
}
