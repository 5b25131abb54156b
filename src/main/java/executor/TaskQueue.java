package executor;

import app.measurement.work.DispatchRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Runs its tasks one at a time, in order, on a backing executor. State: 1 idle, 2 queuing,
 * 3 queued, 4 running (a worker is draining).
 */
public final class TaskQueue implements Executor {
    public static final Logger logger = Logger.getLogger(TaskQueue.class.getName());
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public final Executor executor;
    public int state = 1;
    public long count;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    /** Queues the task; an idle queue hands a new worker to the backing executor. */
    @Override
    public void execute(Runnable task) {
        long runs;
        synchronized (queue) {
            queue.add(task);
            // Any state other than idle means a worker is pending or draining and will reach this
            // task.
            if (state != 1) {
                return;
            }
            state = 2;
            // Snapshot of the run count, so a later change shows that a worker ran in between.
            runs = count;
        }
        // Called outside the lock, so an executor that runs inline can take the lock itself.
        executor.execute(new DispatchRunnable(this));
        // Queued, unless the worker has already claimed the queue.
        synchronized (queue) {
            if (state == 2 && count == runs) {
                state = 3;
            }
        }
    }
}
