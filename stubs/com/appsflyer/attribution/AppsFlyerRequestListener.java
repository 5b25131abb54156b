// Stand-in for the AppsFlyer SDK's start listener (ad attribution, not rebuilt).
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
