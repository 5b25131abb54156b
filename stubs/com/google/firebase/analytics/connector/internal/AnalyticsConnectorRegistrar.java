// Stand-in for firebase's AnalyticsConnectorRegistrar (play-services-measurement-api, kept off the
// classpath): its component lambda gives the app's running analytics host as the connector.
package com.google.firebase.analytics.connector.internal;

import app.analytics.Analytics;

import com.google.firebase.components.ComponentContainer;

public final class AnalyticsConnectorRegistrar {
    /** The analytics connector: the host started by Analytics.start, or null before that. */
    public static Object _lambda$getComponents$0(ComponentContainer container) {
        return Analytics.host;
    }
}
