package measurement;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.measurement.EventStore;

/** A String preference of the event store; null when not stored, set(null) removes it. */
public final class StringPreference {
    final EventStore store;
    final String key;

    public StringPreference(EventStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public String get() { return store.getPrefs().getString(key, null); }

    /**
     * apply writes in the background; a get right after it already sees the new value.
     */
    public void set(String value) { store.getPrefs().edit().putString(key, value).apply(); }

    /** The value read as a JSON object of string params (default event parameters); empty when not stored. */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        String text = get();
        if (text == null) return bundle;
        // Text that isn't a JSON object is logged and leaves the bundle empty.
        try {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                // Non-string JSON values are coerced to their string form.
                bundle.putString(name, json.getString(name));
            }
        } catch (JSONException e) {
            store.getLogger().error.logValue("Error loading bundle from prefs", e);
        }
        return bundle;
    }
}
