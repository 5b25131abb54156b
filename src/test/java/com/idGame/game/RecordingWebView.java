package com.idGame.game;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebMessage;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the renderer: records what the app posts to the page. */
public class RecordingWebView extends WebView {
    public final List<String> messages = new ArrayList<>();
    public final List<String> origins = new ArrayList<>();

    public RecordingWebView(Context context) {
        super(context);
    }

    /**
     * Records instead of delivering. Both lists grow together, so messages.get(i) was sent to
     * origins.get(i).
     */
    @Override
    public void postWebMessage(WebMessage message, Uri targetOrigin) {
        messages.add(message.getData());
        origins.add(targetOrigin.toString());
    }
}
