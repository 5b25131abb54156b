/*
 * Logs a failed Play services task through TokenRefresher's logger, naming the owning runnable's
 * payload, the kind code and the exception message.
 */
package listeners;

import app.measurement.work.DispatchRunnable;
import auth.TokenRefresher;

import com.google.android.gms.tasks.OnFailureListener;

/** Logs the failure of the task that the owner started. */
public final class FailureListener implements OnFailureListener {
    public final DispatchRunnable owner;
    /**
     * Kind is used only in the log line.
     */
    public final int kind;

    public FailureListener(DispatchRunnable owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        TokenRefresher.log.e("Token refresh for %s failed (%d): %s", owner.payload, kind, e.getMessage());
    }
}
