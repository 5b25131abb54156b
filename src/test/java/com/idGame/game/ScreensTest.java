package com.idGame.game;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.*;
import android.view.*;
import android.webkit.*;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.events.JsBridge;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import snackbar.SnackbarBuilder;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    static MainActivity main(String query) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(null, Uri.parse("game://open" + query))).setup().get();
    }

    static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web));
    }

    /**
     * The proxy answers getUrl with Uri.EMPTY and every other call, isForMainFrame included, with
     * main.
     */
    static WebResourceRequest request(boolean main) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, x) -> m.getName().equals("getUrl") ? Uri.EMPTY : main);
    }

    /**
     * Assumes the snackbar view was added last to the content view with its builder as tag; bar
     * returns null when that child carries no tag, which tests read as no bar showing.
     */
    static SnackbarBuilder bar(MainActivity a) {
        ViewGroup c = a.findViewById(android.R.id.content);
        return (SnackbarBuilder) c.getChildAt(c.getChildCount() - 1).getTag();
    }

    @Test
    public void opensThePortal() {
        // The query is appended to the portal URL unchanged and also parsed into JSON for
        // lastCopyData; with no query lastCopyData is the empty string.
        MainActivity a = main("?ch=ad&ref=7");
        assertEquals("https://portal.example?ch=ad&ref=7", web(a).getLastLoadedUrl());
        assertEquals("{\"ch\":\"ad\",\"ref\":\"7\"}", a.lastCopyData);
        assertEquals("", main("").lastCopyData);
        // Percent-escapes stay as sent in the loaded URL, so "%26" inside ch is not taken as a new
        // parameter.
        assertEquals("https://portal.example?ch=a%20b%26c%3Dd&ref=7", web(main("?ch=a%20b%26c%3Dd&ref=7")).getLastLoadedUrl());
    }

    @Test
    public void mainPageHttpErrorOffersRetry() {
        // A subresource HTTP error shows no bar; a main-frame one with a null response shows
        // "Unknown error".
        MainActivity a = main("?ch=ad");
        WebViewClient client = web(a).getWebViewClient();
        client.onReceivedHttpError(a.webView, request(false), null);
        assertNull(bar(a));
        client.onReceivedHttpError(a.webView, request(true), null);
        assertEquals("Unknown error", "" + bar(a).message.getText());
        // Loading about:blank first makes the retry visible: the click must load the original
        // portal URL with its query again.
        a.webView.loadUrl("about:blank");
        bar(a).action.performClick();
        assertEquals("https://portal.example?ch=ad", web(a).getLastLoadedUrl());
    }

    /** Robolectric starts offline and, unlike Android, gives receivers a ContextImpl, not the activity. */
    @Test
    public void networkTrouble() {
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        // The broadcast goes through the registered receiver and, after idling, reports the
        // offline state by toast.
        a.sendBroadcast(new Intent(CONNECTIVITY_ACTION));
        shadowOf(a.getMainLooper()).idle();
        assertEquals("Network disconnected.", ShadowToast.getTextOfLatestToast());
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(a.swipeRefresh, "mListener");
        // The listener is read by reflection so a pull can be simulated; offline, it shows a
        // "Please check" snackbar instead of reloading.
        pull.onRefresh();
        assertTrue(("" + bar(a).message.getText()).startsWith("Please check"));
        // Faking an internet-capable active network makes the next connectivity check report
        // online.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Called directly with the activity as context, per the note above; going online removes
        // the bar.
        a.connectivityReceiver.onReceive(a, new Intent(CONNECTIVITY_ACTION));
        assertNull(bar(a));
        pull.onRefresh();
        WebViewClient client = web(a).getWebViewClient();
        client.onReceivedError(a.webView, WebViewClient.ERROR_HOST_LOOKUP, "", "https://cdn.example/a.js");
        client.onReceivedError(a.webView, WebViewClient.ERROR_HOST_LOOKUP, "", "https://portal.example/");
        controller.destroy();
        a.sendBroadcast(new Intent(CONNECTIVITY_ACTION));
        shadowOf(a.getMainLooper()).idle();
        // Reloads are counted across the whole test, the broadcast sent after destroy included, so
        // a change to any step above shifts this count.
        assertEquals(3, web(a).getReloadInvocations());
    }

    @Test
    public void gameWindowAndLeavingTheGame() throws Exception {
        // Flow: openWindow starts WebActivity for a result, the page-finished callback plus one
        // second hides the loading overlay, and a touch on the close view returns a result that
        // MainActivity handles.
        MainActivity a = main("");
        JsBridge bridge = (JsBridge) web(a).getJavascriptInterface("jsBridge");
        RecordingWebView page = new RecordingWebView(a);
        a.webView = page;
        bridge.postMessage("openWindow", "{\"url\":\"https://g.example/\",\"isGame\":true}");
        var open = shadowOf(a).getNextStartedActivityForResult();
        WebActivity w = Robolectric.buildActivity(WebActivity.class, open.intent).setup().get();
        assertEquals("https://g.example/", web(w).getLastLoadedUrl());
        web(w).getWebViewClient().onPageFinished(null, null);
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, w.loadingOverlay.getVisibility());
        View close = w.findViewById(R.id.close);
        // Close is pressed through real down and up events at (5, 5) rather than performClick.
        for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) close.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, 5, 5, 0));
        Intent result = shadowOf(w).getResultIntent();
        // While canPostMessage is false, the leave request is only stored in leaveGameRequested
        // and nothing is posted.
        shadowOf(a).callOnActivityResult(open.requestCode, shadowOf(w).getResultCode(), result);
        assertTrue(page.messages.isEmpty() && a.leaveGameRequested);
        a.canPostMessage = true;
        // Once posting is allowed, a result makes MainActivity post LEAVE_GAME at once.
        shadowOf(a).callOnActivityResult(open.requestCode, Activity.RESULT_OK, result);
        assertEquals(List.of("{\"type\": \"LEAVE_GAME\", \"data\": \"true\"}"), page.messages);
    }

    @Test
    public void windowBranches() {
        // Only the empty extra makes the window hand URLs off: it overrides loading, finishes and
        // starts an outside activity; isGame and stayInApp keep the page.
        for (String json : List.of("{\"isGame\":true}", "{\"stayInApp\":true}", "{}")) {
            WebActivity w = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", json)).setup().get();
            boolean opensOutside = json.equals("{}");
            assertEquals(opensOutside, web(w).getWebViewClient().shouldOverrideUrlLoading(null, request(true)));
            assertEquals(opensOutside, w.isFinishing() && shadowOf(w).getNextStartedActivity() != null);
            WebResourceError lookup = new WebResourceError() {
                public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
                public CharSequence getDescription() { return ""; }
            };
            // One subframe and two main-frame host-lookup errors yield one reload, so subframe
            // errors are ignored and a main-frame failure is retried once.
            for (boolean main : new boolean[] {false, true, true}) web(w).getWebViewClient().onReceivedError(w.findViewById(R.id.web), request(main), lookup);
            assertEquals(1, web(w).getReloadInvocations());
            w.findViewById(R.id.close).performClick();
            assertEquals(json.contains("isGame") ? "LEAVE_GAME" : null, shadowOf(w).getResultIntent().getStringExtra("type"));
        }
    }
}
