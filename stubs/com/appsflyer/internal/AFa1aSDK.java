// Stand-in for com.appsflyer.internal.AFa1aSDK: the served af-android-sdk 6.13.0 has no static
// a(AFa1aSDK, Context, Intent). It reaches no server and only logs the intent it is given.
package com.appsflyer.internal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class AFa1aSDK {
    /** Takes in an intent the app received, for the given SDK instance. */
    public static void a(AFa1aSDK sdk, Context context, Intent intent) {
        Log.i("AppsFlyerLib", "Intent for " + context.getPackageName() + ": " + intent);
    }
}
