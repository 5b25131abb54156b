package measurement;

/** Work scheduled to run once; scheduledAt is 0 when it is not scheduled (DispatchRunnable case 6). */
public abstract class DelayedTask {
    /**
     * 0 is reserved for not scheduled; any other value is the scheduled time.
     */
    public long scheduledAt;

    public abstract void fire();
}
