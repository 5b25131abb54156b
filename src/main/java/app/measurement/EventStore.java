/*
 * Keeps the measurement store's named preference entries and the helpers that read and write them,
 * all through getPrefs, which checks for the worker thread and an initialized component before
 * handing out the SharedPreferences. The prefs field stays null until openPrefs runs, so start-up
 * must open it before any reader or writer is used. Consent, deferred collection and registered
 * triggers are each kept as plain keys in that one file. Writes use apply, so they reach memory at
 * once and disk later.
 */
package app.measurement;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import measurement.ConsentSettings;
import measurement.FirstOpenStore;
import measurement.StringPreference;

/**
 * The measurement SharedPreferences store; opened by start-up (openPrefs).
 */
public final class EventStore extends InitializableComponent {
    public SharedPreferences prefs;
    public final FirstOpenStore firstOpenTime = new FirstOpenStore(this, "first_open_time"), sessionIdPref = new FirstOpenStore(this, "session_id"),
            lastPauseTime = new FirstOpenStore(this, "last_pause_time");
    public final StringPreference storedIdPref = new StringPreference(this, "app_instance_id"), rolloutsPref = new StringPreference(this, "rollouts"),
            adPersonalizationPref = new StringPreference(this, "allow_personalized_ads"), sessionDataPref = new StringPreference(this, "session_data"),
            defaultParamsPref = new StringPreference(this, "default_event_parameters");
    public final BooleanPref startedFlag = new BooleanPref("started");

    public EventStore(AnalyticsHost host) { super(host); }

    /** Opened inline by start-up (openPrefs), not through initialize. */
    @Override
    public boolean doInitialize() { return true; }

    public void openPrefs() { prefs = getContext().getSharedPreferences("app_measurement", Context.MODE_PRIVATE); }

    public SharedPreferences getPrefs() {
        checkWorkerThread();
        checkInitialized();
        return prefs;
    }

    /** The app's default preferences (where IAB TCF data lives). */
    public SharedPreferences getDefaultPrefs() { return getContext().getSharedPreferences(getContext().getPackageName() + "_preferences", Context.MODE_PRIVATE); }

    /**
     * With nothing stored, ConsentSettings.parse gets a null string and source 100, the same
     * default that canApplySource compares against.
     */
    public ConsentSettings getConsentSettings() { return ConsentSettings.parse(getPrefs().getString("consent_settings", null), getPrefs().getInt("consent_source", 100)); }

    public void setConsentSettings(ConsentSettings settings) { getPrefs().edit().putString("consent_settings", settings.toString()).putInt("consent_source", settings.source).apply(); }

    /** True when consent from this source may replace the stored consent. */
    public boolean canApplySource(int source) { return ConsentSettings.canOverride(source, getPrefs().getInt("consent_source", 100)); }

    public void setDeferredCollection(boolean deferred) { getPrefs().edit().putBoolean("deferred_analytics_collection", deferred).apply(); }

    /** A session expires 30 minutes after its last pause. */
    public boolean isSessionExpired(long now) { return now - lastPauseTime.get() > 1800000L; }

    /** Latest registered trigger timestamp per source, stored as "source=time,...". */
    public SparseArray<Long> getTriggers() {
        SparseArray<Long> triggers = new SparseArray<>();
        // An empty stored string splits into one empty entry, which has no "=" and is skipped, so
        // nothing stored gives an empty array. "3=1700,5=20" gives 3→1700 and 5→20, and an entry
        // with a non-numeric side throws NumberFormatException.
        for (String entry : getPrefs().getString("registered_triggers", "").split(",")) {
            String[] pair = entry.split("=");
            if (pair.length == 2) triggers.put(Integer.parseInt(pair[0]), Long.parseLong(pair[1]));
        }
        return triggers;
    }

    public void setTriggers(SparseArray<Long> triggers) {
        StringBuilder text = new StringBuilder();
        // SparseArray iterates its keys in ascending order, so the text is written sorted by
        // source, with a comma before every entry but the first.
        for (int i = 0; i < triggers.size(); i++) text.append(i == 0 ? "" : ",").append(triggers.keyAt(i)).append('=').append(triggers.valueAt(i));
        getPrefs().edit().putString("registered_triggers", text.toString()).apply();
    }

    /** A boolean preference of the store. */
    public final class BooleanPref {
        final String key;

        BooleanPref(String key) { this.key = key; }

        /**
         * Each set goes through getPrefs, so it too must run on the worker after initialization.
         */
        public void set(boolean value) { getPrefs().edit().putBoolean(key, value).apply(); }
    }
}
