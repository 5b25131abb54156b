package concurrency;

import workers.TaskWorker;

import java.util.concurrent.Executor;

/**
 * Hands workers' runnables to an executor.
 */
public final class ExecutorQueue {
    public final Executor executor;

    public ExecutorQueue(Executor executor) {
        this.executor = executor;
    }

    /** Whether work must be dispatched; an executor always runs it elsewhere, so always true. */
    public boolean isDispatchNeeded() {
        return true;
    }

    public void enqueue(TaskWorker worker, Runnable runnable) {
        // Runs on whatever thread the executor picks, with no ordering beyond the executor's own.
        executor.execute(runnable);
    }
}
