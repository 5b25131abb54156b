// Stand-in for Play services' AppMeasurementDynamiteService (not served under this name): it holds the measurement host as `a`.
package com.google.android.gms.measurement.internal;

import app.measurement.AnalyticsHost;

public class AppMeasurementDynamiteService {
    public AnalyticsHost a;
}
