package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.measurement.AnalyticsHost;
import app.measurement.DelayedTask;
import app.measurement.Sink;
import app.measurement.work.DispatchRunnable;
import measurement.InitConfig;

/**
 * Starts the app's measurement and hands it the page's events.
 */
public final class Analytics {
    public static AnalyticsHost host;

    /** Creates the host once per application context, runs start-up (case 8) on its worker and hands it each activity's resume and pause. */
    public static synchronized void start(Context appContext) {
        // A repeated start with the same application context reuses the host, so every activity
        // can call this from onCreate.
        if (host != null && host.context == appContext) return;
        // The callbacks use this local, not the static field, so they always feed the host they
        // were registered with.
        AnalyticsHost started = host = new AnalyticsHost(appContext);
        // Queued first, so start-up runs on the single worker before any resume, pause or track
        // task.
        host.taskScheduler.submit(new DispatchRunnable(8, new InitConfig(0L, null), host));
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) { started.taskScheduler.submit(new DelayedTask(started.sessionHandler, System.currentTimeMillis(), 0)); }

            @Override
            public void onActivityPaused(Activity activity) {
                Sink sink = started.sink;
                // The pause task is stored as the sink's pendingTask before it is queued.
                started.taskScheduler.submit(sink.pendingTask = new DelayedTask(sink, System.currentTimeMillis(), 1));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** Logs the event through the host's logger on its worker while measurement is enabled; nothing happens before start. */
    public static void track(String name, String data) {
        AnalyticsHost started = host;
        // The host is read once, and events tracked before start are dropped. isEnabled runs on
        // the worker because it reads the event store, which requires that thread.
        if (started != null) started.taskScheduler.submit(() -> {
            if (started.isEnabled()) started.logger.info.logValues(name, "Logging event", data);
        });
    }
}
