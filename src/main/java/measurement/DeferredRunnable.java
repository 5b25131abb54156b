package measurement;

import app.measurement.AnalyticsHost;
import app.tasks.ScheduledTask;

/**
 * Started on its own thread at the end of start-up when triggers are supported (kind 0): queues the trigger fetch on the worker.
 */
public final class DeferredRunnable implements Runnable {
    public final int kind;
    public Object target;

    public DeferredRunnable(int kind) { this.kind = kind; }

    @Override
    public void run() {
        // target must be a MeasurementManager before run, or this cast throws.
        AnalyticsHost host = ((MeasurementManager) target).host;
        ScheduledTask task = new ScheduledTask(6);
        task.host = host;
        host.taskScheduler.submit(task);
    }
}
