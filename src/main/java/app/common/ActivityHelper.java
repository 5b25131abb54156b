package app.common;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import snackbar.SnackbarBuilder;

public final class ActivityHelper {
    /** Refreshes the activity's screen after a reconnect: the bars that told of trouble go. */
    public static void refresh(Context context) {
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        // Counts down so a child removed during the loop does not shift the ones still to visit.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            Object bar = content.getChildAt(i).getTag();
            if (bar instanceof SnackbarBuilder) {
                ((SnackbarBuilder) bar).dismiss(3);
            }
        }
    }
}
