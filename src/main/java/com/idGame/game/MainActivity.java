/*
 * Runs the app's web screen. onCreate installs a process-wide crash handler once and starts
 * attribution and measurement. It then turns the launch URI's query into startParams and wires the
 * WebView, its bridge and client, and the connectivity and screen-on receivers, before loading the
 * start URL built from those parameters. A reload, whether pulled by the user or called from
 * elsewhere, checks the active network and either reloads or runs an ActivityTask. onDestroy
 * unregisters both receivers that onCreate registered.
 */
package com.idGame.game;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebMessage;
import android.webkit.WebView;

import androidx.credentials.CredentialManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.Analytics;
import app.events.ActivityTask;
import app.events.ClickAction;
import app.events.ConnectivityAndTriggerReceiver;
import app.events.CrashHandler;
import app.events.DirectExecutor;
import app.events.ErrorAwareWebViewClient;
import app.events.JsBridge;
import app.events.ParamAppender;
import app.events.ScreenOnReceiver;
import app.measurement.ServiceCallbacks;

import com.appsflyer.AppsFlyerLib;

import snackbar.SnackbarBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The portal screen: a WebView under pull-to-refresh that talks to the page through JsBridge.
 */
public class MainActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /** The query parameters of the launching intent's data URI. */
    public static Map<String, String> startParams = new LinkedHashMap<>();
    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    public boolean canPostMessage;
    public Boolean leaveGameRequested;
    public String lastCopyData;
    public CredentialManager credentialManager;
    public Executor credentialExecutor = new DirectExecutor(0);
    public final ConnectivityAndTriggerReceiver connectivityReceiver = new ConnectivityAndTriggerReceiver(this);
    public final ScreenOnReceiver screenOnReceiver = new ScreenOnReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CrashHandler.instance is static, so a re-created activity does not install a second
        // handler over the first, and the earlier default handler is kept in defaultHandler.
        if (CrashHandler.instance == null) {
            CrashHandler handler = new CrashHandler();
            handler.context = getApplicationContext();
            handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance = handler);
        }
        AppsFlyerLib.getInstance().start(this, null, new ServiceCallbacks(0));
        Analytics.start(getApplicationContext());
        credentialManager = CredentialManager.create(this);
        // startParams is replaced on every create, so parameters from an earlier launch do not
        // carry into this one, and buildStartUrl below reads the fresh map.
        startParams = new LinkedHashMap<>();
        Uri data = getIntent().getData();
        if (data != null) {
            for (String key : data.getQueryParameterNames()) {
                startParams.put(key, data.getQueryParameter(key));
            }
        }
        StringBuilder json = new StringBuilder();
        startParams.forEach(new ParamAppender(1, json));
        // When ParamAppender(1) appended nothing, the copy data is the empty string; otherwise the
        // appended text is wrapped in braces.
        lastCopyData = json.length() == 0 ? "" : "{" + json + "}";
        setContentView(R.layout.activity_main);
        swipeRefresh = findViewById(R.id.swipe);
        swipeRefresh.setOnRefreshListener(this);
        webView = findViewById(R.id.web);
        // JavaScript and the jsBridge interface are set before fetchUrl at the end, so the first
        // page loaded already has the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this), "jsBridge");
        webView.setWebViewClient(new ErrorAwareWebViewClient(this, 0));
        // Both receivers registered here are unregistered in onDestroy, and that pairing must be
        // kept so neither outlives the activity.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        fetchUrl(buildStartUrl());
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(screenOnReceiver);
        super.onDestroy();
    }

    /** Pull-to-refresh. */
    @Override
    public void onRefresh() {
        reloadPage();
        // The spinner is turned off at once, whether or not the reload went ahead.
        swipeRefresh.setRefreshing(false);
    }

    /** A closed game window (request 1) may ask to leave the game; the page hears it once it can. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null && "LEAVE_GAME".equals(data.getStringExtra("type"))) {
            // Once set, the flag stays true; it starts as null, not false.
            leaveGameRequested = true;
            if (canPostMessage) {
                webView.postWebMessage(new WebMessage("{\"type\": \"LEAVE_GAME\", \"data\": \"true\"}"), Uri.EMPTY);
            }
        }
    }

    /** Reloads the page, or tells of the network trouble when the device is offline. */
    public void reloadPage() {
        ConnectivityManager manager = getSystemService(ConnectivityManager.class);
        // With no active network, getNetworkCapabilities returns null, which counts as offline
        // just like a network that lacks the internet capability.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            webView.reload();
        } else {
            new ActivityTask(this, 0).run();
        }
    }

    /** Shows the message in a bar whose Retry button runs the action. */
    public void showSnackbar(Runnable action, String message) {
        // The bar's action view gets a ClickAction holding both the action and the bar.
        SnackbarBuilder bar = new SnackbarBuilder(this, message, getString(R.string.retry));
        bar.action.setOnClickListener(new ClickAction(action, bar));
    }

    public void fetchUrl(String url) {
        webView.loadUrl(url);
    }

    /** The portal address with the start parameters as its query. */
    public static String buildStartUrl() {
        StringBuilder url = new StringBuilder("https://portal.example");
        startParams.forEach(new ParamAppender(0, url));
        return url.toString();
    }
}
