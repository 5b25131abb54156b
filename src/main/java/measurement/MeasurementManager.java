package measurement;

import android.content.SharedPreferences;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.FutureTask;

import app.measurement.BaseComponent;
import app.measurement.ParcelableEvent;
import app.measurement.work.DispatchRunnable;
import callbacks.FutureHandler;

import app.measurement.AnalyticsHost;
import app.measurement.EventStore;
import app.measurement.InitializableComponent;

/**
 * Front end of measurement: consent, DMA consent, user properties, stored id, TCF data and collection.
 */
public final class MeasurementManager extends InitializableComponent {
    public final ServiceBinding binding;
    public PrefListener prefListener;
    public TcfListener tcfListener;
    /** Consent in force, set by applyStoredConsent. */
    public ConsentSettings consent;
    /** App instance id restored from the event store or received from the service. */
    public String instanceId;
    /** Last TCF data read from the default prefs. */
    public String tcfData;
    public boolean collecting;
    /** A trigger registration is in flight; registrationState is 1 after one succeeded. */
    public boolean registeringTriggers;
    public int registrationState;
    /**
     * A plain ArrayDeque, not thread-safe; updateTriggers polls it only after checking it is on
     * the worker thread.
     */
    final Queue<ParcelableEvent> pendingTriggers = new ArrayDeque<>();
    public FutureHandler interceptor;

    public MeasurementManager(AnalyticsHost host) {
        super(host);
        binding = new ServiceBinding(host);
    }

    @Override
    public boolean doInitialize() { return false; }

    /** Stores consent settings; unless override is set, only when their source may override the stored one. */
    public void updateConsent(ConsentSettings settings, long time, boolean override) {
        EventStore store = getEventStore();
        // override skips the precedence check entirely; otherwise the event store decides by
        // source.
        if (!override && !store.canApplySource(settings.source)) {
            getLogger().info.logValue("Lower precedence consent source ignored, proposed source", settings.source);
            return;
        }
        store.setConsentSettings(settings);
        getLogger().verbose.logValues(settings, "Setting storage consent, time", time);
    }

    /** Puts the given consent in force. */
    public void applyStoredConsent(ConsentSettings settings) {
        // No precedence check here: whatever is passed replaces the consent in force.
        consent = settings;
        getLogger().debug.logValue("Applying consent", settings);
    }

    /** Stores a DMA consent policy; unless override is set, only when its source may override the stored one. */
    public void applyDmaConsent(ConsentPolicy policy, boolean override) {
        SharedPreferences prefs = getEventStore().getPrefs();
        // With no stored policy, parse gives source 100, so any source up to 100 is stored. E.g.
        // stored 30: proposed 40 is ignored, proposed 30 replaces it.
        if (!override && !ConsentSettings.canOverride(policy.source, ConsentPolicy.parse(prefs.getString("dma_consent_settings", null)).source)) {
            getLogger().info.logValue("Lower precedence consent source ignored, proposed source", policy.source);
            return;
        }
        // apply writes to disk later, but reads in this process see the new string at once.
        prefs.edit().putString("dma_consent_settings", policy.serialized).apply();
        getLogger().verbose.logValue("Setting DMA consent. consent", policy);
    }

    /** Sets a user property; allow_personalized_ads is kept in the event store. */
    public void setUserProperty(String origin, String name, Object value, boolean fromApp) {
        getLogger().debug.logValues(name, "Setting user property, origin " + origin, value);
        // String.valueOf stores a null value as the text "null".
        if ("allow_personalized_ads".equals(name)) getEventStore().adPersonalizationPref.set(String.valueOf(value));
    }

    /** Reads the IAB TCF data from the default prefs; a change is kept and logged. */
    public void refreshTcfData() {
        // Worker thread only, since tcfData is read and written here without locking.
        checkWorkerThread();
        SharedPreferences prefs = getEventStore().getDefaultPrefs();
        // Example: gdprApplies 1 and both strings unset give "1;;"; an unset gdprApplies reads as
        // -1.
        String data = prefs.getInt("IABTCF_gdprApplies", -1) + ";" + prefs.getString("IABTCF_TCString", "") + ";" + prefs.getString("IABTCF_PurposeConsents", "");
        // tcfData starts null and data never is, so the first read always logs; later reads log
        // only on a change.
        if (!data.equals(tcfData)) {
            tcfData = data;
            getLogger().debug.logValue("Tcf preferences read", data);
        }
    }

    public void restoreStoredId(String id) { instanceId = id; }

    public void startCollection() {
        collecting = true;
        getLogger().verbose.log("Collection started");
    }

    /**
     * This is the live queue, not a copy, so changes to it affect what updateTriggers sends.
     */
    public Queue<ParcelableEvent> getPendingTriggers() { return pendingTriggers; }

    /** Hands the next pending trigger to the service unless one is in flight; case 0 then takes the outcome on the worker. */
    public void updateTriggers() {
        checkWorkerThread();
        // Only one registration at a time: while one is in flight, the queue is not polled.
        ParcelableEvent event = registeringTriggers ? null : pendingTriggers.poll();
        if (event == null) return;
        // Stays set until the outcome is handled, and until then further calls return without
        // polling.
        registeringTriggers = true;
        FutureHandler handler = new FutureHandler(0, false);
        // The handler carries this manager and the event, so case 0 acts on the right trigger.
        handler.owner = this;
        handler.payload = event;
        ServiceConnector connector = host.getServiceManager();
        connector.enqueue(new FutureTask<Void>(() -> {
            // A RemoteException thrown here is captured by the FutureTask and surfaces through it,
            // not at this line.
            connector.service.registerTrigger(event.name);
            return null;
        }) {
            @Override
            protected void done() { getJobExecutor().submit(new DispatchRunnable(0, this, handler)); }
        });
    }

    /** The component that answers getSessionId (case 13). */
    public BaseComponent getComponent() { return this; }

    /** Stores the setting (null: the manifest's applies again), ends deferred collection when set by the app, starts or stops collection. */
    public void applyEnabled(Boolean enabled, boolean fromApp) {
        checkWorkerThread();
        getLogger().debug.logValue("Setting app measurement enabled (FE)", enabled);
        // A null setting removes the key instead of storing false.
        SharedPreferences.Editor edit = getEventStore().getPrefs().edit();
        (enabled == null ? edit.remove("measurement_enabled") : edit.putBoolean("measurement_enabled", enabled)).apply();
        // Only a call from the app ends deferred collection.
        if (fromApp) getEventStore().setDeferredCollection(false);
        // host.isEnabled decides after the write, not enabled itself; stopping only clears the
        // flag.
        if (host.isEnabled()) startCollection();
        else collecting = false;
    }
}
