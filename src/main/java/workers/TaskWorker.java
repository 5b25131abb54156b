package workers;

import app.measurement.work.DispatchRunnable;
import concurrency.ExecutorQueue;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs tasks on an ExecutorQueue with at most {@code parallelism} workers at a time.
 */
public final class TaskWorker implements Executor {
    public final ExecutorQueue queue;
    public final int parallelism;
    final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    int running;

    public TaskWorker(ExecutorQueue queue, int parallelism) {
        this.queue = queue;
        this.parallelism = parallelism;
    }

    /** Queues the task and starts a worker when fewer than parallelism are running. */
    @Override
    public void execute(Runnable task) {
        synchronized (this) {
            tasks.add(task);
            // When full, the task waits in the deque until a running worker polls it.
            if (running >= parallelism) {
                return;
            }
            // The slot is taken under the lock before polling, so concurrent callers can't start
            // more than parallelism workers; with parallelism 0 or less none ever starts.
            running++;
        }
        Runnable first = poll();
        // Null means a running worker already took the task, and poll has given this slot back.
        if (first != null) {
            queue.enqueue(this, new DispatchRunnable(this, first, 25, false));
        }
    }

    /** Next task; null when none is left, and then the calling worker gives up its slot. */
    public synchronized Runnable poll() {
        Runnable task = tasks.poll();
        if (task == null) {
            // The slot is freed under the same lock as execute's check, so a task added after this
            // starts a new worker.
            running--;
        }
        return task;
    }
}
