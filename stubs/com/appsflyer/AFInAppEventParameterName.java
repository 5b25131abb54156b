// Stand-in for the AppsFlyer SDK's event parameter names (ad attribution, not rebuilt).
package com.appsflyer;

public final class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
    public static final String CURRENCY = "af_currency";
}
