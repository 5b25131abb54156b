package measurement;

import app.measurement.AnalyticsHost;
import app.measurement.BaseComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Service-side store of app records and their user properties, with a queue of tasks run on the worker. */
public final class ServiceManager extends BaseComponent {
    public final Map<String, ServiceRecord> records = new HashMap<>();
    /**
     * Keyed by record identity: ServiceRecord has no equals or hashCode, so an equal but new
     * record gets its own map.
     */
    public final Map<ServiceRecord, Map<String, Object>> properties = new HashMap<>();
    public List<Runnable> pendingTasks;

    public ServiceManager(AnalyticsHost host) {
        super(host);
    }

    /** Throws until the host has finished start-up. */
    public void checkReady() {
        if (!host.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public ServiceRecord findRecord(String appId) {
        return records.get(appId);
    }

    public void setProperty(ConditionalProperty property, ServiceRecord record) {
        // The value is read once, at set time.
        properties.computeIfAbsent(record, r -> new HashMap<>()).put(property.name, property.value.get());
    }

    public void removeProperty(ConditionalProperty property, ServiceRecord record) {
        Map<String, Object> values = properties.get(record);
        // A record with no properties has nothing to remove.
        if (values != null) {
            values.remove(property.name);
        }
    }

    /** Runs the queued tasks in order, including ones they queue. */
    public void processQueue() {
        checkWorkerThread();
        while (pendingTasks != null && !pendingTasks.isEmpty()) {
            // Taking the head on each pass also runs tasks queued while running; if one throws,
            // the rest stay queued.
            pendingTasks.remove(0).run();
        }
    }
}
