/*
 * Tests of Analytics.start on a fresh host: first and repeat starts, manifest consent defaults,
 * the TCF switch, consent precedence and a changed app id. setUp clears the static host and
 * installs the empty meta Bundle as the app's manifest metadata, so tests fill meta before calling
 * start. start advances the clock five seconds, so each new host gets a different startTime, then
 * replaces the host and drains its start-up once. Prefs from earlier starts in a test stay in
 * place, which is how repeat starts and stored consent are tested.
 */
package measurement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.analytics.Analytics;
import app.measurement.AnalyticsHost;

@RunWith(RobolectricTestRunner.class)
public class MeasurementStartTest {
    Application app;
    Bundle meta = new Bundle();

    @Before
    public void setUp() {
        Analytics.host = null;
        app = RuntimeEnvironment.getApplication();
        // Later puts into meta take effect because the package info holds this same Bundle.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    /** Starts as the app does, on a new host, and waits for start-up on the worker. */
    AnalyticsHost start() {
        // Without this step two starts in one test could share a startTime and the inequality
        // check would fail.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        Analytics.host = null;
        Analytics.start(app);
        Analytics.host.taskScheduler.sync();
        return Analytics.host;
    }

    SharedPreferences prefs() { return app.getSharedPreferences("app_measurement", 0); }

    @Test
    public void freshAndSecondStart() {
        AnalyticsHost first = start();
        assertTrue(first.initialized);
        assertTrue(prefs().getBoolean("started", false));
        assertEquals(first.startTime, prefs().getLong("first_open_time", 0));
        // A start while a host exists keeps that host rather than building another.
        Analytics.start(app);
        assertSame(first, Analytics.host);
        Analytics.track("level_up", "{}");
        first.taskScheduler.sync();
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.equals("Logging event: level_up, {}")));
        // TCF is on by default: a change of TCF data in the default prefs is read on the worker.
        assertNotNull(first.measurement.prefListener);
        // commit writes synchronously, so the change is queued to the worker before the sync
        // below.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("IABTCF_TCString", "CPtcf").commit();
        first.taskScheduler.sync();
        assertTrue(first.measurement.tcfData.contains("CPtcf"));

        // A second start gets its own startTime, but first_open_time keeps the first and started
        // stays true.
        AnalyticsHost second = start();
        assertNotEquals(first.startTime, second.startTime);
        assertEquals(first.startTime, prefs().getLong("first_open_time", 0));
        assertTrue(prefs().getBoolean("started", false));
    }

    @Test
    public void manifestDefaultsAreApplied() {
        meta.putBoolean("google_analytics_default_allow_analytics_storage", false);
        meta.putBoolean("google_analytics_default_allow_ad_user_data", true);
        meta.putBoolean("google_analytics_tcf_data_enabled", false);
        AnalyticsHost host = start();
        // Manifest defaults are stored at source -10: analytics storage false gives "-0-" and is
        // not granted, ad user data true gives "1" in the DMA string, and TCF disabled leaves no
        // pref listener.
        assertEquals(-10, prefs().getInt("consent_source", 0));
        assertEquals("-0-", prefs().getString("consent_settings", null));
        assertFalse(host.measurement.consent.isGranted(ConsentType.ANALYTICS_STORAGE));
        assertEquals("-10;--1;;", prefs().getString("dma_consent_settings", null));
        assertNull(host.measurement.prefListener);
    }

    @Test
    public void consentPrecedence() {
        // -10 may override 30 but not the other way round, so a lower source number takes
        // precedence.
        assertTrue(ConsentSettings.canOverride(-10, 30));
        assertFalse(ConsentSettings.canOverride(30, -10));
        // Stored consent of a higher-precedence source (-30) is kept over the manifest defaults (-10).
        prefs().edit().putString("consent_settings", "11-").putInt("consent_source", -30).putString("dma_consent_settings", "-30;--0;;").commit();
        // These defaults come from source -10 and cannot replace the stored -30 consent, so all
        // three prefs survive.
        meta.putBoolean("google_analytics_default_allow_analytics_storage", false);
        meta.putBoolean("google_analytics_default_allow_ad_user_data", true);
        start();
        assertEquals("11-", prefs().getString("consent_settings", null));
        assertEquals(-30, prefs().getInt("consent_source", 0));
        assertEquals("-30;--0;;", prefs().getString("dma_consent_settings", null));
        // Without defaults, a GMP app id resets a lower-precedence stored consent (30) to empty at -10.
        meta.clear();
        // With an app id and no defaults, the stored source 30 loses to -10 and consent resets to
        // "---".
        meta.putString("google_app_id", "1:1:android:a");
        prefs().edit().putString("consent_settings", "00-").putInt("consent_source", 30).commit();
        start();
        assertEquals("---", prefs().getString("consent_settings", null));
        assertEquals(-10, prefs().getInt("consent_source", 0));
    }

    @Test
    public void changedAppIdClearsPrefsButKeepsMeasurementEnabled() {
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        meta.putString("google_app_id", "1:111:android:a");
        // The first app id is stored, collection is not deferred and an app instance id is
        // created.
        start();
        assertEquals("1:111:android:a", prefs().getString("gmp_app_id", null));
        assertFalse(prefs().getBoolean("deferred_analytics_collection", true));
        assertNotNull(prefs().getString("app_instance_id", null));

        prefs().edit().putBoolean("measurement_enabled", false).putString("marker", "x").commit();
        meta.putString("google_app_id", "1:222:android:b");
        // A new app id logs a service recheck and clears other prefs, as the vanished marker
        // shows, yet keeps measurement_enabled false; first_open_time restarts at the second
        // start, collection becomes deferred and collecting stays off.
        AnalyticsHost second = start();
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.startsWith("Rechecking which service")));
        assertFalse(prefs().contains("marker"));
        assertFalse(prefs().getBoolean("measurement_enabled", true));
        assertEquals("1:222:android:b", prefs().getString("gmp_app_id", null));
        assertEquals(second.startTime, prefs().getLong("first_open_time", 0));
        assertTrue(prefs().getBoolean("deferred_analytics_collection", false));
        assertFalse(second.measurement.collecting);
    }
}
