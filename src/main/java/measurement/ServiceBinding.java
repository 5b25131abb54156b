package measurement;

import app.measurement.AnalyticsHost;

/** State of the host's binding to the device measurement service. */
public final class ServiceBinding {
    public final AnalyticsHost host;

    public ServiceBinding(AnalyticsHost host) { this.host = host; }

    /**
     * Bound needs both a connector and a connected service; either one null reads as not bound.
     */
    public boolean isBound() { return host.serviceConnector != null && host.serviceConnector.service != null; }

    /** The session data must be dropped once the session has expired. */
    public boolean needsReset() { return host.eventStore.isSessionExpired(System.currentTimeMillis()); }
}
