package callbacks;

import measurement.MeasurementManager;

/**
 * Callback of a future, chosen by kind; owner and payload are what the callback acts for.
 */
public final class FutureHandler {
    public final int kind;
    public Object owner;
    public Object payload;

    /**
     * flag is not kept.
     */
    public FutureHandler(int kind, boolean flag) {
        this.kind = kind;
    }

    /** Kind 0 (trigger registration, owner the MeasurementManager): logs the failure, clears the in-flight flag and goes on with the next trigger. */
    public void fail(Throwable throwable) {
        if (kind == 0) {
            MeasurementManager manager = (MeasurementManager) owner;
            // Cleared before moving on, since the failed registration is no longer in flight.
            // Other kinds do nothing.
            manager.registeringTriggers = false;
            manager.getLogger().error.logValue("registerTriggerAsync failed with throwable", throwable);
            manager.updateTriggers();
        }
    }
}
