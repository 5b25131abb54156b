/*
 * WebViewClient shared by two screens, with kind choosing the behaviour and the activity cast.
 * Kind 0 serves MainActivity: a host-lookup failure on the fixed portal host triggers reloadPage,
 * a main-frame HTTP error runs ErrorTask, and every page start clears canPostMessage. Other kinds
 * serve WebActivity: a host-lookup failure reloads at most once, and a finished page fades out the
 * loading overlay. For kind 1, link clicks open outside the app unless stayInApp or isGame is set.
 */
package app.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.idGame.game.MainActivity;
import com.idGame.game.WebActivity;

import holders.ActivityHolder;

public final class ErrorAwareWebViewClient extends WebViewClient {
    /**
     * 0 means activity is a MainActivity; other values expect a WebActivity, except that only 1
     * changes link handling.
     */
    public final int kind;
    public final Activity activity;
    /** Kind 1 reloads once on a host-lookup failure, so an offline device does not reload forever. */
    public boolean reloaded;

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (kind) {
            case 0:
                // A URL without a host yields null, which never equals the portal host, so such
                // errors are ignored.
                String requestUrl = request.getUrl().toString();

                String targetUrl = "https://portal.example";
                String targetHost = Uri.parse(targetUrl).getHost();
                String requestHost = Uri.parse(requestUrl).getHost();

                // domain must match & error = host lookup failure
                if (!TextUtils.isEmpty(targetHost)
                        && targetHost.equals(requestHost)
                        && error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
                    Log.e("MainActivity", "Unknown error ERROR_HOST_LOOKUP1");
                    ((MainActivity) activity).reloadPage();// Refresh or reload the page
                }
                break;

            default:
                // WebActivity reloads once on a host-lookup failure of the page itself.
                if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP && request.isForMainFrame() && !reloaded) {
                    reloaded = true;
                    view.reload();
                }
                break;
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (kind) {
            case 0:
                Uri baseUri = Uri.parse("https://portal.example");
                Uri failingUri = Uri.parse(failingUrl);

                String baseHost = baseUri.getHost();
                String failingHost = failingUri.getHost();

                // domain must match & error = ERROR_HOST_LOOKUP
                if (!TextUtils.isEmpty(baseHost)
                        && baseHost.equals(failingHost)
                        && errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    Log.e("MainActivity", "Unknown error ERROR_HOST_LOOKUP2 : " + failingUrl);
                    ((MainActivity) activity).reloadPage(); //  Refresh or reload the page
                }
                break;

            default:
                // This overload has no main-frame check; it shares the reloaded flag, so one
                // client reloads at most once across both overloads.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP && !reloaded) {
                    reloaded = true;
                    view.reload();
                }
                break;
        }
    }

    private final void ignorePageEvent(WebView view, String url) {
        // Does nothing
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (kind) {
            case 0:
                break;

            default:
                super.onPageFinished(view, url);
                // Fades the overlay to transparent over 500 ms, then runs ViewTask kind 3 on it.
                View loadingOverlay = ((WebActivity) activity).loadingOverlay;
                if (loadingOverlay != null) {
                    loadingOverlay.animate()
                            .alpha(0f)
                            .setDuration(500)
                            .withEndAction(new ui.ViewTask(loadingOverlay, 3))
                            .start();
                }
                break;
        }
    }

    // Method: onPageStarted
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (kind) {
            case 0:
                ((MainActivity ) activity).canPostMessage = false;
                break;

            default:
                super.onPageStarted(view, url, favicon);
                break;
        }
    }


    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        switch (kind) {
            case 0:
                // The main page failed with an HTTP error nothing else handles.
                if (request.isForMainFrame()) {
                    // Runs ErrorTask synchronously on the callback thread, before the default
                    // handling below.
                    new ErrorTask(new ActivityHolder(activity, null), 0).run();
                }
                super.onReceivedHttpError(view, request, errorResponse);
                break;

            default:
                super.onReceivedHttpError(view, request, errorResponse);
                break;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (kind) {
            case 1:
                Uri uri = request.getUrl();
                Log.e("TAG", " url  = " + uri.toString());
                // Returning true cancels the WebView's own load; false lets the WebView load the
                // URL in place.
                boolean overrideHere = false;
                WebActivity webActivity = (WebActivity) activity;
                if (!webActivity.stayInApp && !webActivity.isGame) {
                    overrideHere = true;
                    try {
                        // If no app handles ACTION_VIEW, startActivity throws; the exception is
                        // dropped, and true is still returned, so the WebView does not load the
                        // URL.
                        webActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        webActivity.finish(); // close WebActivity if redirect worked
                    } catch (Exception e) {
                    }
                }
                return overrideHere;
            default:
                // Other kinds, including 0, keep the default loading behaviour.
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * reloaded starts false, so each new client allows one host-lookup reload.
     */
    public ErrorAwareWebViewClient(Activity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }
}
