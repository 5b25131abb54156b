/*
 * A broadcast receiver that does one of two jobs, chosen by the mode its constructor sets. In mode
 * 0 it checks whether the active network reports internet capability. If so, it reloads the main
 * activity's page and calls ActivityHelper.refresh; if not, it shows a short toast. In mode 1 it
 * accepts only the measurement triggers-available action. When zzpz.zza() and the
 * trigger-notifications flag both hold, it submits a ScheduledTask of type 6 to the host's
 * scheduler. A null intent, a null action or any other action only logs a warning.
 */
package app.events;

import app.common.ActivityHelper;
import app.measurement.AnalyticsHost;
import app.measurement.FeatureFlags;
import app.measurement.Logger;
import app.measurement.TaskScheduler;
import app.tasks.ScheduledTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.zzpz;
import com.idGame.game.MainActivity;

public final class ConnectivityAndTriggerReceiver extends BroadcastReceiver {
    /**
     * Holds a MainActivity in mode 0 or an AnalyticsHost in mode 1. onReceive casts it by mode, so
     * the constructors keep the two paired.
     */
    public final Object target;
    public final int mode;

    public ConnectivityAndTriggerReceiver(MainActivity activity) {
        this.mode = 0;
        this.target = activity;
    }

    public ConnectivityAndTriggerReceiver(AnalyticsHost host) {
        this.mode = 1;
        this.target = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only mode 0 takes the connectivity path. Any other mode value falls to the default
        // branch and treats target as an AnalyticsHost.
        switch (this.mode) {
            case 0:
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = connectivityManager.getActiveNetwork();
                MainActivity act = (MainActivity) target;
                boolean isConnected = false;
                // A null active network or null capabilities leave isConnected false, so the toast
                // branch runs.
                if (network != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        isConnected = true;
                    }
                }

                if (isConnected) {
                    Log.d("MainActivity", "Network is connected.");

                    act.reloadPage();

                    ActivityHelper.refresh(context);

                } else {
                    Log.d("MainActivity", "Network is disconnected.");
                    Toast.makeText(act, "Network disconnected.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                AnalyticsHost host = (AnalyticsHost) target;
                // Each rejected input is logged as a warning through the host logger, after
                // AnalyticsHost.ensure is applied to it. Nothing is scheduled in these cases.
                if (intent == null) {
                    Logger logger = host.logger;
                    AnalyticsHost.ensure(logger);
                    logger.warn.log("App receiver called with null intent");
                } else {
                    String action = intent.getAction();
                    if (action == null) {
                        Logger logger = host.logger;
                        AnalyticsHost.ensure(logger);
                        logger.warn.log("App receiver called with null action");
                    } else if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                        Logger logger = host.logger;
                        AnalyticsHost.ensure(logger);
                        logger.warn.log("App receiver called with unknown action");
                    } else if (zzpz.zza()) {
                        if (host.settings.getFlag(null, FeatureFlags.TRIGGER_NOTIFICATIONS)) {
                            Logger logger = host.logger;
                            AnalyticsHost.ensure(logger);
                            logger.info.log("App receiver notified triggers are available");
                            TaskScheduler scheduler = host.taskScheduler;
                            AnalyticsHost.ensure(scheduler);
                            // Type 6 selects the task's kind. The host is attached before submit,
                            // so it is in place whenever the scheduler runs the task.
                            ScheduledTask task = new ScheduledTask(6);

                            task.host = host;
                            scheduler.submit(task);
                        }
                    }
                }
        }
    }
}
