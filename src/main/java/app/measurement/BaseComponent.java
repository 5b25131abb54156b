package app.measurement;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

import app.metrics.AppMetrics;
import app.time.Timer;

/**
 * Base class for components that hold the {@link AnalyticsHost}
 * and expose the services it owns.
 */
public abstract class BaseComponent implements ServiceContext
{
    public final AnalyticsHost host;

    public BaseComponent(AnalyticsHost host) {
        // A null host is rejected here, so every getter can dereference host without its own
        // check.
        Preconditions.checkNotNull(host);
        this.host = host;
    }

    /**
     * Retrieves the {@link EventStore} instance.
     *
     * @return The host's event store.
     */
    public final EventStore getEventStore() {
        // Read from the host on each call rather than cached, so a getter always reflects the
        // host's current field.
        EventStore eventStore = host.eventStore;
        AnalyticsHost.checkCreated(eventStore);
        return eventStore;
    }

    /**
     * Retrieves the {@link Clock} instance.
     *
     * @return The host's clock.
     */
    public final Clock getMeasurementHelper() {
        Clock clock = host.clock;
        AnalyticsHost.checkCreated(clock);
        return clock;
    }

    /**
     * Throws unless called on the host's worker thread.
     */
    public void checkWorkerThread()
    {
        // Goes through getJobExecutor, so the scheduler check runs before the thread check.
        getJobExecutor().checkWorkerThread();
    }

    /**
     * Delegates to the task scheduler's sync step.
     */
    public void flush()
    {
        TaskScheduler scheduler = host.taskScheduler;
        AnalyticsHost.ensure(scheduler);
        scheduler.sync();
    }

    @Override
    public final Context getContext()
    {
        // Context, metrics and timer are returned without the checks that logger, scheduler, event
        // store and clock get.
        return host.context;
    }

    @Override
    public final AppMetrics getEventLogger()
    {
        return host.appMetrics;
    }

    @Override
    public final Timer getTimeSource()
    {
        return host.timer;
    }

    /**
     * Retrieves the logger instance.
     *
     * @return The host's logger.
     */
    @Override
    public final Logger getLogger() {
        Logger logger = host.logger;
        AnalyticsHost.ensure(logger);
        return logger;
    }

    /**
     * Retrieves the task scheduler instance.
     *
     * @return The host's task scheduler.
     */
    @Override
    public final TaskScheduler getJobExecutor() {
        TaskScheduler scheduler = host.taskScheduler;
        AnalyticsHost.ensure(scheduler);
        return scheduler;
    }
}
