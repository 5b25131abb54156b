// Stand-in for com.appsflyer.AppsFlyerLib of the AppsFlyer SDK (ad attribution), which is not rebuilt:
// it reaches no server and only logs what it is given.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public final class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** Starts attribution: no server is reached, so the listener hears that the launch was not sent. */
    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        Log.i("AppsFlyerLib", "start devKey=" + devKey);
        listener.onError(-1, "No attribution server is reached in this build");
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        Log.i("AppsFlyerLib", "logEvent " + name + " " + values);
    }
}
