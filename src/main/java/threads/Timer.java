/*
 * Tells whether the calling thread runs the main looper.
 */
package threads;

import android.os.Looper;

public final class Timer {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
