package app.measurement;

import java.util.function.Supplier;

/**
 * Measurement feature flags; each supplier yields the flag's default (read through AppSettings.getFlag).
 */
public final class FeatureFlags {
    /**
     * Raw Supplier type, so callers must cast the value they read.
     */
    public static final Supplier TRIGGER_NOTIFICATIONS = new ServiceCallbacks(9), triggerUriRegistration = new ConfigValueSupplier(11),
            triggerReceiver = new ConfigValueSupplier(12), consentStatusDefaults = new ServiceCallbacks(1), consentOverride = new ConfigValueSupplier(7),
            tcfClient = new ServiceCallbacks(4), sessionIdAccess = new ServiceCallbacks(6), dmaConsentService = new ServiceCallbacks(8);
}
