package measurement;

import app.measurement.AnalyticsHost;

/** Queues a TCF data refresh of the manager on the host's worker (kind 1). */
public final class TcfListener implements Runnable {
    final MeasurementManager manager;
    final AnalyticsHost host;
    public final int kind;

    public TcfListener(MeasurementManager manager, AnalyticsHost host, int kind) {
        this.manager = manager;
        this.host = host;
        this.kind = kind;
    }

    /**
     * Pref callbacks arrive on the main thread; the refresh runs on the scheduler instead. kind is
     * not read here.
     */
    @Override
    public void run() { host.taskScheduler.submit(manager::refreshTcfData); }
}
