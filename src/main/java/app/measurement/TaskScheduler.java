package app.measurement;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The measurement worker: one thread that runs submitted tasks in order.
 */
public final class TaskScheduler {
    Thread worker;
    final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        // The factory records the thread. A single-thread executor makes one, and makes another
        // only if that one dies.
        worker = new Thread(task, "Measurement Worker");
        // A daemon thread does not keep the JVM from exiting.
        worker.setDaemon(true);
        return worker;
    });

    /** Runs the task on the worker; an exception it throws is logged. */
    public void submit(Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e("FA", "Task exception on worker thread", e);
            }
        });
    }

    public void checkWorkerThread() {
        if (Thread.currentThread() != worker) throw new IllegalStateException("Call expected from worker thread");
    }

    /** Waits until the tasks queued so far have run (returns at once on the worker itself). */
    public void sync() {
        // Waiting for itself would deadlock the only thread.
        if (Thread.currentThread() == worker) return;
        try {
            executor.submit(() -> { }).get();
        } catch (Exception e) {
            throw new IllegalStateException("Interrupted waiting for the worker", e);
        }
    }
}
