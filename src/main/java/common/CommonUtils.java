package common;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class CommonUtils {
    /**
     * Returns the value of a future that is already done, waiting through interrupts.
     *
     * @throws IllegalStateException if the future is not done
     */
    public static <V> V getResult(Future<V> future) throws ExecutionException {
        // This is checked first, so the get below cannot block waiting for a result.
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                // The interrupt is restored after the value is returned, so callers still see it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
