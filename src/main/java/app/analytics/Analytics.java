package app.analytics;

import android.content.Context;

import app.measurement.AnalyticsHost;
import app.measurement.work.DispatchRunnable;
import measurement.InitConfig;

/**
 * Starts the app's measurement and hands it the page's events.
 */
public final class Analytics {
    public static AnalyticsHost host;

    /** Creates the host once per application context and runs start-up (case 8) on its worker. */
    public static synchronized void start(Context appContext) {
        if (host != null && host.context == appContext) return;
        host = new AnalyticsHost(appContext);
        host.taskScheduler.submit(new DispatchRunnable(8, new InitConfig(0L, null), host));
    }

    /** Logs the event through the host's logger on its worker; nothing happens before start. */
    public static void track(String name, String data) {
        AnalyticsHost started = host;
        if (started != null) started.taskScheduler.submit(() -> started.logger.info.logValues(name, "Logging event", data));
    }
}
