/*
 * Robolectric tests that drive the page-facing bridge through postMessage and check what each
 * message name causes: started intents, toasts, logged attribution and analytics events, and
 * messages posted back to the page. setUp builds MainActivity, takes the interface registered
 * under "jsBridge" from the activity's real WebView, then replaces the activity's webView field
 * with a RecordingWebView. That order matters because the recorder has no interface registered.
 * After the swap, every page post lands in web.messages and web.origins, which shows the bridge
 * posts through whatever webView the activity holds at call time.
 */
package com.idGame.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import app.analytics.Analytics;
import app.events.JsBridge;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    MainActivity activity;
    JsBridge bridge;
    RecordingWebView web;

    @Before
    public void setUp() {
        // No system credential service here, so androidx.credentials takes the provider the manifest names.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        // Cleared in every test because the field is static and a credential set by one test would
        // otherwise make sign-in succeed in the next.
        CredentialProviderPlayServicesImpl.credential = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This must run before the next line replaces webView, or the lookup would hit the
        // recorder.
        bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("jsBridge");
        activity.webView = web = new RecordingWebView(activity);
    }

    /**
     * Pops the next started intent and returns null when nothing was launched, so
     * assertNull(started()) proves a message opened nothing.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Keeps only AppsFlyerLib lines starting with "logEvent", in logging order, so other lines
     * under that tag don't shift the indexes tests read.
     */
    List<String> events() {
        return ShadowLog.getLogsForTag("AppsFlyerLib").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("logEvent")).collect(Collectors.toList());
    }

    /**
     * A game window passes the whole JSON, not only its url field, as the "url" extra; while
     * leaveGameRequested is set the same request starts nothing, and leaveGameSuccess clears the
     * flag so opening works again.
     */
    @Test
    public void openWindowIsIgnoredForAGameWhileLeaving() throws Exception {
        String game = "{\"isGame\":true,\"url\":\"https://portal.example/g\"}";
        bridge.postMessage("openWindow", game);
        Intent intent = started();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(game, intent.getStringExtra("url"));
        activity.leaveGameRequested = true;
        bridge.postMessage("openWindow", game);
        assertNull(started());
        bridge.postMessage("leaveGameSuccess", "");
        assertEquals(false, activity.leaveGameRequested);
        bridge.postMessage("openWindow", game);
        assertNotNull(started());
    }

    @Test
    public void intentSmsShareAndScrollRefresh() throws Exception {
        bridge.postMessage("openIntent", "{\"url\":\"https://portal.example/x\"}");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://portal.example/x", view.getDataString());
        // No launch is checked for SMS; only the "Can't find" toast is expected.
        bridge.postMessage("openSms", "hi");
        assertEquals("Can't find", ShadowToast.getTextOfLatestToast());
        bridge.postMessage("share", "{\"content\":\"hello\"}");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("hello", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // A one-slot array lets the lambda hand back an exception, since captured locals must be
        // effectively final.
        Exception[] thrown = {null};
        // scrollRefresh is sent from a background thread: the layout stays enabled until the main
        // looper idles, so the change is posted to the main thread rather than applied on the
        // caller's.
        Thread bridgeThread = new Thread(() -> {
            try {
                bridge.postMessage("scrollRefresh", "false");
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        assertNull(thrown[0]);
        assertTrue(activity.swipeRefresh.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.swipeRefresh.isEnabled());
        shadowOf(activity.getApplication()).checkActivities(true);
        bridge.postMessage("openIntent", "{\"url\":\"market://details?id=x\"}");
        assertEquals("Can't find", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badJson() throws Exception {
        // share needs a "content" key; without it the bridge toasts a parse error and starts
        // nothing, while bad openWindow JSON escapes as JSONException and bad login JSON is
        // swallowed with no event logged.
        bridge.postMessage("share", "{\"text\":\"hello\"}");
        assertEquals("Parsing JSON errors", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertThrows(JSONException.class, () -> bridge.postMessage("openWindow", "not json"));
        bridge.postMessage("login", "not json");
        assertTrue(events().isEmpty());
    }

    @Test
    public void pageFinishedPostsStateAndCopyDataOnce() throws Exception {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = "{\"type\": \"DEVICE_ID\", \"data\": \"" + id + "\"}";
        String version = "{\"type\": \"VERSION\", \"data\": \"1\"}";
        activity.lastCopyData = "{\"code\":\"A1\"}";
        activity.leaveGameRequested = true;
        // Expected order is device id, last copy data embedded as raw JSON rather than a quoted
        // string, the leave-game flag, then version, each aimed at the portal origin.
        bridge.postMessage("onPageFinished", "");
        assertTrue(activity.canPostMessage);
        assertEquals(List.of(device, "{\"type\": \"LAST_COPY_DATA\", \"data\":{\"code\":\"A1\"}}",
                "{\"type\": \"LEAVE_GAME\", \"data\": \"true\"}", version), web.messages);
        assertEquals(List.of("https://portal.example", "https://portal.example"), web.origins.subList(0, 2));
        web.messages.clear();
        activity.leaveGameRequested = false;
        // The repeat has no LAST_COPY_DATA entry even though lastCopyData was never cleared here,
        // so copy data goes out once; LEAVE_GAME is absent because the flag is now false.
        bridge.postMessage("onPageFinished", "");
        assertEquals(List.of(device, version), web.messages);
    }

    @Test
    public void otherNamesGoToAttributionAndAnalytics() throws Exception {
        // For recharge, value and currency become af_revenue and af_currency and order is dropped;
        // login's fields pass through, and the JSON empty string for tutorial gives an empty map.
        bridge.postMessage("recharge", "{\"value\":9.99,\"currency\":\"USD\",\"order\":\"7\"}");
        bridge.postMessage("login", "{\"method\":\"google\"}");
        bridge.postMessage("tutorial", "\"\"");
        List<String> events = events();
        String recharge = events.get(0);
        assertTrue(recharge, recharge.startsWith("logEvent recharge {") && recharge.contains("af_revenue=9.99")
                && recharge.contains("af_currency=USD") && !recharge.contains("order"));
        assertEquals(List.of(recharge, "logEvent login {method=google}", "logEvent tutorial {}"), events);
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLibUtil").stream().anyMatch(l -> l.msg.startsWith("Launch failed")));
        // Analytics work runs on a worker, so it is drained before the FA log is searched; that
        // log shows the raw JSON payload.
        Analytics.host.taskScheduler.sync();
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.equals("Logging event: login, {\"method\":\"google\"}")));
    }

    @Test
    public void signInPostsTokenOrShowsError() throws Exception {
        // With no credential set, sign-in fails with a toast and posts nothing, so the list later
        // holds only the token message.
        bridge.postMessage("onSignInGoogle", "");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Google sign-in failed"));
        CredentialProviderPlayServicesImpl.credential = new GoogleIdTokenCredential.Builder().setId("a@b.c").setIdToken("tok").build();
        bridge.postMessage("onSignInGoogle", "");
        // The token is posted only after the main looper idles, as GOOGLE_ACCESS_TOKEN to the
        // portal origin.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("{\"type\": \"GOOGLE_ACCESS_TOKEN\", \"data\": \"tok\"}"), web.messages);
        assertEquals(List.of("https://portal.example"), web.origins);
    }
}
