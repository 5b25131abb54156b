package app.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver for screen state broadcasts.
 * It only checks for the screen-on action and takes no further action.
 */
public final class ScreenOnReceiver extends BroadcastReceiver {

    /**
     * Screen-on is matched but nothing follows, so this receiver changes no state for any action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if the broadcast intent is for screen on
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
        }
    }
}
