/*
 * Registers a broadcast receiver, choosing the registerReceiver overload by platform level, and
 * returns that call's sticky-intent result.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Registers a receiver with export flags where the platform takes them (API 33+). */
public final class ReceiverRegistrar {
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return context.registerReceiver(receiver, filter, flags);
        // Below API 33, only the RECEIVER_VISIBLE_TO_INSTANT_APPS bit of the flags is kept.
        return context.registerReceiver(receiver, filter, null, null, flags & Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
    }
}
