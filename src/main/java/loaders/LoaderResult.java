package loaders;

import android.content.Context;

import androidx.loader.content.Loader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One load of a loader; status 1 pending, 2 running, 3 finished.
 */
public final class LoaderResult {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final ResultLoader loader;
    public int status = 1;

    public LoaderResult(ResultLoader loader) {
        this.loader = loader;
    }

    /** A loader whose results arrive through LoaderResults. */
    public static class ResultLoader extends Loader<Object> {
        public ResultLoader(Context context) {
            super(context);
        }

        public void dispatchOnCancelled(LoaderResult result, Object data) {
            // A cancelled load rolls back the content-changed mark, so a change seen during it is
            // loaded again.
            rollbackContentChanged();
            deliverCancellation();
        }

        /** Delivers the data unless the loader was abandoned. */
        public void dispatchOnLoadComplete(LoaderResult result, Object data) {
            if (!isAbandoned()) {
                // Commits the content change this load answered before the result is handed on.
                commitContentChanged();
                deliverResult(data);
            }
        }
    }
}
