package measurement;

import java.util.HashMap;
import java.util.Map;

import app.measurement.AnalyticsHost;
import app.measurement.InitializableComponent;

/**
 * Cache of the measurement config fetched for the app id; reset when the app id changes.
 */
public final class ConfigHelper extends InitializableComponent {
    /**
     * A plain HashMap is not synchronized, so reads and writes need one thread.
     */
    public final Map<String, String> values = new HashMap<>();

    public ConfigHelper(AnalyticsHost host) { super(host); }

    @Override
    public boolean doInitialize() { return false; }

    public void reset() { values.clear(); }
}
