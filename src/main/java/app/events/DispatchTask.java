/*
 * Runs one of three background jobs chosen by kind, with untyped target and argument fields whose
 * meaning depends on that kind. Kind 0 sends a crash report for CrashHandler and always releases
 * its latch. Kind 1 loads EmojiCompat metadata. Any other kind forwards a context and intent to
 * AFa1aSDK.a. Passing objects of the wrong types for a kind makes its casts throw
 * ClassCastException.
 */
package app.events;

import util.StringUtils;

import app.measurement.MeasurementConfig;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.emoji2.text.EmojiCompat;

import com.appsflyer.internal.AFa1aSDK;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public DispatchTask(Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // For kind 0, target is the CrashHandler, arg1 the crash and arg2 the latch the
                // crashing thread waits on.
                Throwable throwable = (Throwable) arg1;
                CountDownLatch latch = (CountDownLatch) arg2;
                CrashHandler handler = (CrashHandler) target;
                handler.getClass();
                try {
                    handler.sendCrashReport(throwable);
                } catch (Exception e) {
                    Log.e("CrashHandler", "Failed to save crash info", e);
                } finally {
                    // Counting down in finally lets the waiting thread go on even when the report
                    // throws.
                    latch.countDown();
                }
                return;
            // Kind 1 starts EmojiCompat font loading on the given executor; any failure reports to
            // the callback and shuts the executor down so its threads do not linger.
            case 1:
                MeasurementConfig config = (MeasurementConfig) target;
                EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) arg1;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) arg2;
                config.getClass();
                try {
                    // A null result becomes an exception so the catch block reports it to the
                    // callback like any other failure.
                    androidx.emoji2.text.f_2 fontProvider = StringUtils.createEmojiConfig(config.context);
                    if (fontProvider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.o_2 loader = (androidx.emoji2.text.o_2) fontProvider.b;
                    // The executor is stored in the loader's field f while holding d's monitor, so
                    // the write is ordered with any other code locking d.
                    synchronized (loader.d) {
                        loader.f = executor;
                    }
                    // k_2 wraps the callback and executor and is handed to the loader.
                    fontProvider.b.load(new androidx.emoji2.text.k_2(callback, executor));
                } catch (Throwable e) {
                    // Catching Throwable routes errors, not only exceptions, to the callback.
                    callback.onFailed(e);
                    executor.shutdown();
                }
                return;

            default:
                Context context = (Context) arg1;
                Intent intent = (Intent) arg2;
                // For other kinds, target is the SDK object, arg1 the context and arg2 the intent.
                AFa1aSDK.a((AFa1aSDK) target, context, intent);
                return;
        }
    }
}
