package holders;

import android.app.Activity;

/**
 * Holds an activity and the listener that acts for it.
 */
public final class ActivityHolder {
    public final Activity activity;
    /**
     * Not final, so dismiss can clear it; check it for null before delivering.
     */
    public Object listener;

    public ActivityHolder(Activity activity, Object listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Drops the listener, so results that arrive later are not delivered. */
    public void dismiss() {
        listener = null;
    }
}
