/*
 * Access points to a measurement component's Android context, metrics, timer, logger and task
 * scheduler.
 */
package app.measurement;

import android.content.Context;

import app.metrics.AppMetrics;
import app.time.Timer;

public interface ServiceContext {
    Context getContext();

    AppMetrics getEventLogger();

    Timer getTimeSource();

    Logger getLogger();

    TaskScheduler getJobExecutor();
}
