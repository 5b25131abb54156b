package measurement;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.DeviceMeasurementService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.measurement.AnalyticsHost;
import app.measurement.work.DispatchRunnable;
import app.measurement.InitializableComponent;

/**
 * Client of the device measurement service: connects, runs queued tasks once connected, sends consent.
 */
public final class ServiceConnector extends InitializableComponent {
    /** The connected service, null when not connected. */
    public ScreenReporter service;
    /** Tasks waiting for a connection. */
    public final List<Runnable> pending = new ArrayList<>();

    public ServiceConnector(AnalyticsHost host) { super(host); }

    @Override
    public boolean doInitialize() { return false; }

    /** Connects to the service when not connected and runs the tasks that waited for it. */
    public void connect() {
        // Already connected means pending is empty, because enqueue adds to it only while service
        // is null.
        if (service != null) return;
        service = new DeviceMeasurementService();
        getLogger().verbose.log("Connected to device MeasurementService");
        // Copy and clear before running, so a task that calls enqueue runs directly instead of
        // landing in the list being walked.
        List<Runnable> tasks = new ArrayList<>(pending);
        pending.clear();
        for (Runnable task : tasks) task.run();
    }

    /** Drops the connection, so the next connect binds anew. */
    public void resetConnection() { service = null; }

    /** Runs the task now when connected, otherwise queues it and connects. */
    public void enqueue(Runnable task) {
        if (service != null) {
            task.run();
            return;
        }
        pending.add(task);
        // connect sets service, so later enqueues run at once.
        connect();
    }

    /** Record of this app sent with each call; withStoredId adds the app instance id. */
    public ServiceRecord buildRecord(boolean withStoredId) {
        AppMetadataHelper metadata = host.getMetadata();
        MeasurementManager manager = host.measurement;
        // Built on the caller's thread, so a queued task sends the values in force at call time;
        // consent goes as its string form, and dma consent is null when not stored.
        return new ServiceRecord(metadata.getAppPackage(), metadata.getGmpAppId(), metadata.admobAppId, String.valueOf(manager.consent),
                getEventStore().getPrefs().getString("dma_consent_settings", null), withStoredId ? manager.instanceId : null);
    }

    /** Sends the consent in force (in the record) to the service. */
    public void sendConsent(boolean withStoredId) {
        ServiceRecord record = buildRecord(withStoredId);
        enqueue(() -> {
            try {
                // A failed send is only logged and is not retried.
                service.setConsent(record);
            } catch (RemoteException e) {
                getLogger().error.logValue("Failed to send consent settings to the service", e);
            }
        });
    }

    /** Asks the service for the app instance id; it is stored when analytics storage is granted. */
    public void requestInstanceId(AtomicReference<String> result) {
        ServiceRecord record = buildRecord(false);
        enqueue(() -> {
            try {
                // result is set even to null; the id is stored only when non-null and analytics
                // storage is granted. On RemoteException result stays unchanged.
                String id = service.getAppInstanceId(record);
                result.set(id);
                if (id != null && getEventStore().getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    getEventStore().storedIdPref.set(id);
                    host.measurement.restoreStoredId(id);
                }
            } catch (RemoteException e) {
                getLogger().error.logValue("Failed to get app instance id", e);
            }
        });
    }

    /** The service runs in Play services when it is installed, otherwise in the app. */
    public boolean usesRemoteService() { return getMeasurementHelper().getServiceVersion() > 0; }

    public void onScreenSent() { getLogger().verbose.log("Current screen sent to the service"); }

    /** Asks the service for the app's trigger URIs; case 11 queues the new ones on the worker. */
    public void requestTriggerUris(MeasurementManager manager) {
        ServiceRecord record = buildRecord(false);
        enqueue(() -> {
            try {
                // The URIs are fetched inside the queued task, then handed on to the worker as
                // kind 11.
                getJobExecutor().submit(new DispatchRunnable(11, manager, service.getTriggerUris(record)));
            } catch (RemoteException e) {
                getLogger().error.logValue("Failed to get trigger URIs", e);
            }
        });
    }
}
