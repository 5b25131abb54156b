package measurement;

import app.measurement.AnalyticsHost;

/**
 * Session data of the host; its tracker marks the session start and records pause times.
 */
public final class DataHolder {
    public final Tracker tracker = new Tracker();
    final AnalyticsHost host;

    public DataHolder(AnalyticsHost host) { this.host = host; }

    public final class Tracker {
        public long startedAt;

        /**
         * Wall-clock milliseconds, so the value shifts if the device clock is changed.
         */
        public void start() { startedAt = System.currentTimeMillis(); }

        /** Records a pause time; on the worker (it writes the event store). */
        public void handleTime(long time) { host.eventStore.lastPauseTime.set(time); }
    }
}
