package measurement;

import app.measurement.EventStore;

/** A long preference of the event store (first open time, session id, pause time); 0 when not stored. */
public final class FirstOpenStore {
    final EventStore store;
    final String key;

    public FirstOpenStore(EventStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public long get() { return store.getPrefs().getLong(key, 0L); }

    /**
     * apply writes to disk later, but get sees the new value at once.
     */
    public void set(long value) { store.getPrefs().edit().putLong(key, value).apply(); }
}
