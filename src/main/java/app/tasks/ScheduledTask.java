package app.tasks;

import app.measurement.AnalyticsHost;

/** Work submitted to the measurement worker, chosen by kind; kind 6 fetches the app's trigger URIs. */
public final class ScheduledTask implements Runnable {
    public final int kind;
    /**
     * Must be set before run. Kind 6 needs a created service manager, or ensure throws
     * IllegalStateException.
     */
    public AnalyticsHost host;

    public ScheduledTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                // The new ones among them are queued for registration by DispatchRunnable case 11.
                host.getServiceManager().requestTriggerUris(host.measurement);
                break;
        }
    }
}
