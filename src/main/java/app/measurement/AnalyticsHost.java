package app.measurement;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicInteger;

import common.PackageChecker;

import app.metrics.AppMetrics;
import app.time.Timer;
import measurement.AppMetadataHelper;
import measurement.AppSettings;
import measurement.ConfigHelper;
import measurement.DataHolder;
import measurement.MeasurementManager;
import measurement.ServiceConnector;
import measurement.StorageHelper;

/**
 * Central measurement host: owns the components; start-up (DispatchRunnable case 8) completes it on the worker.
 */
public final class AnalyticsHost {
    public final Context context;
    /**
     * Wall-clock milliseconds at construction, taken before any component is built.
     */
    public final long startTime = System.currentTimeMillis();
    /** Key of a custom storage; null for the app's own. */
    public String storageKey;
    /** Components created and components initialized. */
    public int pendingComponents;
    public final AtomicInteger initCounter = new AtomicInteger();
    public boolean initialized;
    public final Logger logger = new Logger();
    public final TaskScheduler taskScheduler = new TaskScheduler();
    public final AppSettings settings;
    public final EventStore eventStore;
    public final Clock clock;
    public final MeasurementManager measurement;
    public final DataHolder dataHolder;
    public final AppMetrics appMetrics = new AppMetrics();
    public final Timer timer = new Timer();
    /** Take activity resume and pause times (see Analytics.start). */
    public final SessionHandler sessionHandler = new SessionHandler(this);
    public final Sink sink = new Sink(this);
    public StorageHelper storageHelper;
    public AppMetadataHelper metadataHelper;
    public ConfigHelper configHelper;
    public ServiceConnector serviceConnector;

    /**
     * Fields are built first, then these components in this order. Only measurement is initialized
     * here, on the caller's thread; start-up completes the rest on the worker.
     */
    public AnalyticsHost(Context context) {
        this.context = context;
        settings = new AppSettings(context);
        eventStore = new EventStore(this);
        clock = new Clock(this);
        measurement = new MeasurementManager(this);
        measurement.initialize();
        dataHolder = new DataHolder(this);
    }

    /** Throws when a component is missing or, if initializable, not initialized. */
    public static void ensure(Object component) {
        // Null means start-up has not created this helper yet.
        if (component == null) throw new IllegalStateException("Component not created");
        // A plain object only has to exist, but an InitializableComponent must also report
        // initialized.
        if (component instanceof InitializableComponent && !((InitializableComponent) component).initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    /**
     * All the check aliases apply exactly the test of ensure.
     */
    public static void checkInit(Object component) { ensure(component); }

    public static void checkCreated(Object component) { ensure(component); }

    public static void checkBound(Object component) { ensure(component); }

    public static void checkReady(Object component) { ensure(component); }

    public AppMetadataHelper getMetadata() { ensure(metadataHelper); return metadataHelper; }

    public ConfigHelper getConfigHelper() { ensure(configHelper); return configHelper; }

    public ServiceConnector getServiceManager() { ensure(serviceConnector); return serviceConnector; }

    /** Measurement is off when deactivated in the manifest; else the stored setting, else the manifest's, else on. */
    public boolean isEnabled() {
        // Deactivation wins over everything, including a stored setting.
        if (Boolean.TRUE.equals(settings.getBool("firebase_analytics_collection_deactivated"))) return false;
        SharedPreferences prefs = eventStore.getPrefs();
        Boolean manifest = settings.getBool("firebase_analytics_collection_enabled");
        // Example: with no stored value and no manifest key the result is true. A stored false
        // overrides a manifest true.
        return prefs.contains("measurement_enabled") ? prefs.getBoolean("measurement_enabled", true) : manifest == null || manifest;
    }

    /** Upload needs the network permissions and, unless exempt or in test mode, the receiver and service declared. */
    public boolean isUploadPossible() {
        // Both permissions are always required. The receiver and service are checked only when the
        // package is not exempt and test mode is off.
        return clock.hasPermission("android.permission.INTERNET") && clock.hasPermission("android.permission.ACCESS_NETWORK_STATE")
                && (PackageChecker.of(context).isExempt() || settings.isTestMode() || Clock.isReceiverRegistered(context) && Clock.isServiceRegistered(context));
    }

    /** The app-id bookkeeping runs on the worker of an initialized host. */
    public void checkPrerequisites() {
        // The thread check comes first, so a wrong-thread call fails with that message even before
        // initialization.
        taskScheduler.checkWorkerThread();
        if (!initialized) throw new IllegalStateException("AppMeasurement is not initialized");
    }

    /** Receives delayed time values (session pause times). */
    public DataHolder.Tracker getTimeHandler() { return dataHolder.tracker; }
}
