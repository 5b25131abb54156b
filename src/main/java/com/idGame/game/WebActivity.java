/*
 * Reads a JSON page description from the launching intent's "url" extra and loads its url into a
 * JavaScript-enabled WebView. It keeps the isGame and stayInApp flags on the activity, and if the
 * JSON is malformed it logs the error and finishes.
 */
package com.idGame.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import app.events.ButtonClickHandler;
import app.events.DragTouchListener;
import app.events.ErrorAwareWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app browser for a page the portal opens (extra url: {"url", "isGame", "stayInApp"}), with a
 * loading overlay and a floating close button.
 */
public class WebActivity extends Activity {
    public Boolean isGame = false;
    public boolean stayInApp;
    public View loadingOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loadingOverlay = findViewById(R.id.overlay);
        View close = findViewById(R.id.close);
        close.setOnTouchListener(new DragTouchListener(this));
        close.setOnClickListener(new ButtonClickHandler(this, 1));
        WebView webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is installed before loadUrl below, so the first page load already goes
        // through it.
        webView.setWebViewClient(new ErrorAwareWebViewClient(this, 1));
        try {
            JSONObject page = new JSONObject(getIntent().getStringExtra("url"));
            // optBoolean yields false when a key is missing or not a boolean, so absent flags read
            // as false.
            isGame = page.optBoolean("isGame");
            stayInApp = page.optBoolean("stayInApp");
            // optString returns an empty string when "url" is missing.
            webView.loadUrl(page.optString("url"));
        } catch (JSONException e) {
            Log.e("WebActivity", "Bad page JSON", e);
            finish();
        }
    }
}
