package app.measurement;

import android.content.Context;

/** EmojiCompat's background font loading (DispatchTask kind 1), for this context. */
public final class MeasurementConfig {
    public final Context context;

    public MeasurementConfig(Context context) {
        // Holds the application context, not the one passed in.
        this.context = context.getApplicationContext();
    }
}
