/*
 * Tests of operations that run on the measurement worker, each dispatched through the host's task
 * scheduler. start clears the static Analytics.host so each test gets a fresh host, keeps its
 * manager and "app_measurement" prefs, and drains start-up with an empty task. run wraps a task
 * id, payload and target in a DispatchRunnable, and submit flushes the queue. logged and thrown
 * read the "FA" log tag, and connect binds the service, whose fake records each call in received.
 * Assertions read state only after submit returns, since the work happens on the worker.
 */
package measurement;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.analytics.Analytics;
import app.events.ConnectivityAndTriggerReceiver;
import app.measurement.AnalyticsHost;
import app.measurement.ParcelableEvent;
import app.measurement.work.DispatchRunnable;
import callbacks.FutureHandler;
import com.google.android.gms.internal.measurement.zzdi;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.DeviceMeasurementService;
import com.idGame.game.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MeasurementOpsTest {
    AnalyticsHost host;
    MeasurementManager manager;
    SharedPreferences prefs;

    @Before
    public void start() {
        Analytics.host = null;
        Analytics.start(RuntimeEnvironment.getApplication());
        host = Analytics.host;
        manager = host.measurement;
        prefs = host.context.getSharedPreferences("app_measurement", 0);
        submit(() -> { });
    }

    /** Runs the task on the worker, waiting for what it queues. */
    void submit(Runnable task) {
        host.taskScheduler.submit(task);
        // Each sync drains what is queued now; tasks queued by those tasks need another round, so
        // chains deeper than eight rounds would be left pending.
        for (int i = 0; i < 8; i++) host.taskScheduler.sync();
    }

    void run(int taskId, Object payload, Object target) {
        submit(new DispatchRunnable(taskId, payload, target));
    }

    long logged(String message) {
        return ShadowLog.getLogsForTag("FA").stream().filter(l -> l.msg.startsWith(message)).count();
    }

    String thrown() {
        // Returns the message of the last FA entry that carries a throwable; get() throws when
        // none was logged.
        return ShadowLog.getLogsForTag("FA").stream().filter(l -> l.throwable != null).reduce((a, b) -> b).get().throwable.getMessage();
    }

    DeviceMeasurementService connect() {
        submit(host.serviceConnector::connect);
        return (DeviceMeasurementService) host.serviceConnector.service;
    }

    @Test
    public void triggersRegisterOnlyNewerOnes() {
        // registered_triggers keeps, per ParcelableEvent count value, the newest timestamp already
        // registered.
        prefs.edit().putString("registered_triggers", "1=100").apply();
        DeviceMeasurementService service = connect();
        service.triggerUris.addAll(List.of(new ParcelableEvent("old", 100, 1), new ParcelableEvent("new", 200, 1), new ParcelableEvent("other", 50, 2)));
        new ConnectivityAndTriggerReceiver(host).onReceive(host.context, new Intent("com.google.android.gms.measurement.TRIGGERS_AVAILABLE"));
        submit(() -> { });
        // "old" at 100 is not newer than the stored 100 and is skipped, "new" at 200 and "other"
        // with no entry are registered, and the pref becomes "1=200,2=50"; received index 0 holds
        // a call recorded before the triggers.
        assertEquals(List.of("trigger new", "trigger other"), service.received.subList(1, 3));
        assertEquals("1=200,2=50", prefs.getString("registered_triggers", null));

        // A refused trigger is logged and the next one goes on.
        service = new DeviceMeasurementService() {
            // This service refuses "late" to show one failure doesn't stop the batch.
            @Override
            public void registerTrigger(String uri) {
                if (uri.equals("late")) throw new SecurityException("denied");
                super.registerTrigger(uri);
            }
        };
        host.serviceConnector.service = service;
        submit(() -> { manager.getPendingTriggers().addAll(List.of(new ParcelableEvent("late", 300, 3), new ParcelableEvent("later", 400, 3))); manager.updateTriggers(); });
        assertEquals(1, logged("registerTriggerAsync failed"));
        assertEquals(List.of("trigger later"), service.received);
        // The flag is cleared even after a failed registration.
        assertFalse(manager.registeringTriggers);
    }

    Long sessionId() {
        // The slot starts as an empty Bundle, so a reply that never arrives yields getLong's
        // default 0; a null reply yields null.
        Bundle[] reply = {new Bundle()};
        run(13, (zzdi) bundle -> reply[0] = bundle, manager);
        return reply[0] == null ? null : reply[0].getLong("r");
    }

    @Test
    public void sessionIdNeedsConsentAndLiveSession() {
        // Session id 42 comes back only for a recent pause: an hour-old pause gives null, and so
        // does the "-0-" consent string, the one MeasurementStartTest stores when analytics
        // storage is denied.
        long now = System.currentTimeMillis();
        prefs.edit().putLong("session_id", 42).putLong("last_pause_time", now).apply();
        assertEquals(Long.valueOf(42), sessionId());
        prefs.edit().putLong("last_pause_time", now - 3600000).apply();
        assertNull(sessionId());
        prefs.edit().putLong("last_pause_time", now).putString("consent_settings", "-0-").apply();
        assertNull(sessionId());
    }

    @Test
    public void dmaConsentByPrecedenceAndEnabled() {
        // Lower source numbers win: 40 cannot replace 30, so the stored string still holds 30 with
        // "1" for true; 20 then replaces it and reaches the service with "0" for false.
        run(14, new ConsentPolicy(true, 30, null, null), manager);
        run(14, new ConsentPolicy(false, 40, null, null), manager);
        assertEquals("30;--1;;", prefs.getString("dma_consent_settings", null));
        run(14, new ConsentPolicy(false, 20, null, null), manager);
        assertTrue(connect().received.get(1).endsWith("dma 20;--0;; id null"));

        // Page events reach the logger only while measurement is enabled.
        run(15, false, manager);
        // Disabling clears both the stored flag and collecting, so the purchase tracked next is
        // dropped and only level_up is logged.
        assertFalse(prefs.getBoolean("measurement_enabled", true) || manager.collecting);
        Analytics.track("purchase", "{}");
        run(15, true, manager);
        assertTrue(manager.collecting);
        Analytics.track("level_up", "{}");
        submit(() -> { });
        assertEquals(List.of("Logging event: level_up, {}"), ShadowLog.getLogsForTag("FA").stream().map(l -> l.msg).filter(m -> m.startsWith("Logging event")).collect(Collectors.toList()));
    }

    @Test
    public void screenAndReconnectOfLiveConnection() {
        ServiceConnector connector = host.serviceConnector;
        ScreenInfo screen = new ScreenInfo(7, "Main", "MainActivity");
        // Before connecting, the screen send fails and is logged; after connecting, a null screen
        // is sent as "0 null null", with the package name appended to each.
        run(16, screen, connector);
        assertEquals(1, logged("Failed to send current screen"));
        DeviceMeasurementService service = connect();
        run(16, screen, connector);
        run(16, null, connector);
        assertEquals(List.of("screen 7 Main MainActivity com.idGame.game", "screen 0 null null com.idGame.game"), service.received);

        // Disconnects before and after resetConnection must leave no service, with exactly two
        // connect logs in the test.
        ServiceConnectionHolder holder = new ServiceConnectionHolder(connector);
        holder.onServiceDisconnected(null);
        submit(connector::resetConnection);
        submit(() -> holder.onServiceDisconnected(null));
        assertNull(connector.service);
        assertEquals(2, logged("Connected to device MeasurementService"));
    }

    @Test
    public void propertiesTasksInterceptorTrackedId() {
        ServiceManager serviceManager = new ServiceManager(host);
        EventTask task = new EventTask(serviceManager);
        ServiceRecord record = new ServiceRecord("p", "g", null, null, null, null);
        serviceManager.records.put("app", record);
        // A property for a known record is stored under that record, one for the unknown "none" is
        // ignored, and a null value removes the key, leaving an empty map.
        run(9, new ConditionalProperty("app", "level", 3), task);
        run(9, new ConditionalProperty("none", "level", 4), task);
        assertEquals(Map.of(record, Map.of("level", 3)), serviceManager.properties);
        run(9, new ConditionalProperty("app", "level", null), task);
        assertEquals(Map.of(), serviceManager.properties.get(record));
        int[] ran = {0};
        run(18, serviceManager, (Runnable) () -> ran[0]++);
        assertEquals(1, ran[0]);

        AppMeasurementDynamiteService dynamite = new AppMeasurementDynamiteService();
        dynamite.a = host;
        // Setting a second interceptor while one is set is refused with the logged "already set"
        // error; null clears the slot so second can then be set.
        FutureHandler first = new FutureHandler(0, false), second = new FutureHandler(0, false);
        run(10, first, dynamite);
        run(10, second, dynamite);
        assertEquals("EventInterceptor already set.", thrown());
        run(10, null, dynamite);
        run(10, second, dynamite);
        assertSame(second, manager.interceptor);

        // The counter is left at 5 for "a" and reset to 0 for "b".
        host.metadataHelper.counter = 5;
        run(12, manager, "a");
        assertEquals(5, host.metadataHelper.counter);
        run(12, manager, "b");
        assertEquals(0, host.metadataHelper.counter);
    }

    @Test
    public void delayedTasksFireOnce() {
        int[] fired = {0};
        measurement.DelayedTask task = new measurement.DelayedTask() {
            @Override
            public void fire() { fired[0]++; }
        };
        task.scheduledAt = 1;
        DispatchRunnable runnable = new DispatchRunnable(6, manager, task);
        // Run once directly and once on the worker, the task fires a single time in all.
        runnable.run();
        submit(runnable);
        assertEquals(1, fired[0]);
    }

    @Test
    public void activitiesResumeAndPauseSessions() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        submit(() -> { });
        // Resuming starts a session whose id is the current time in seconds, within one.
        assertEquals(System.currentTimeMillis() / 1000, sessionId(), 1.0);
        // Zeroing it lets the next assertion prove the pause wrote a fresh time.
        prefs.edit().putLong("last_pause_time", 0).apply(); // the resume wrote it too
        screen.pause();
        submit(() -> { });
        assertEquals(System.currentTimeMillis(), prefs.getLong("last_pause_time", 0), 5000.0);
        // After a pause the sink holds no pending task.
        assertNull(host.sink.pendingTask);
        // Resumed 30 minutes after the pause: a new session.
        prefs.edit().putLong("session_id", 42).putLong("last_pause_time", prefs.getLong("last_pause_time", 0) - 1800001).apply();
        // The stored pause is moved 1800001 ms back, one millisecond past 30 minutes, so this
        // resume must replace session 42.
        screen.resume();
        submit(() -> { });
        assertNotEquals(Long.valueOf(42), sessionId());
    }

    @Test
    public void installReferrerEndsInClientSideError() {
        Bundle[] sent = {null};
        // The binding sends a Bundle with the package name, and the call ends with the logged
        // "Unexpected call on client side" error.
        submit(new DispatchRunnable(new InstallReferrerBinding(manager.binding, "pkg"), request -> { sent[0] = request; return null; }, null));
        assertEquals("Unexpected call on client side", thrown());
        assertEquals("pkg", sent[0].getString("package_name"));
    }

    @Test
    public void triggerParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        new ParcelableEvent("https://t/1", 123456789012L, 3).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The first int is the asserted header value and the second equals dataSize minus 8, the
        // byte length after the two leading four-byte ints; reading back restores a timestamp
        // beyond int range.
        assertEquals(20293 | 0xFFFF0000, parcel.readInt());
        assertEquals(parcel.dataSize() - 8, parcel.readInt());
        parcel.setDataPosition(0);
        ParcelableEvent event = ParcelableEvent.CREATOR.createFromParcel(parcel);
        assertEquals("https://t/1 123456789012 3", event.name + " " + event.timestamp + " " + event.count);
    }
}
