package app.measurement;

/**
 * A Runnable that passes a time value to one of two handlers, chosen by type.
 */
public final class DelayedTask implements Runnable {

    /**
     * Selects the handler:
     * <ul>
     *   <li><b>0</b> – the {@link SessionHandler} receives the value.</li>
     *   <li>Any other value – the {@link Sink} host's time handler receives the value
     *   and the sink's pending task is cleared.</li>
     * </ul>
     */
    public final int type;

    /**
     * The time value passed to the handler.
     */
    public final long timestamp;

    /**
     * The handler the value is passed to.
     */
    public final EventHandler handler;

    /**
     * Constructor for initializing the DelayedTask with a specific type and timestamp.
     *
     * @param handler   The handler the value is passed to.
     * @param timestamp The time value.
     * @param type      Selects the handler, see {@link #type}.
     */
    public DelayedTask(EventHandler handler, long timestamp, int type) {
        this.type = type;
        this.timestamp = timestamp;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // handler must match type, SessionHandler for 0 and Sink otherwise, or the cast throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                ((SessionHandler)this.handler).update(timestamp);
                break;
            default:
                Sink sink = (Sink)this.handler;
                sink.host.getTimeHandler().handleTime(timestamp);
                // Cleared only after handleTime returns. If handleTime throws, pendingTask stays
                // set.
                sink.pendingTask = null;
        }
    }
}
