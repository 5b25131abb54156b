/*
 * Receives messages posted by a web page's JavaScript and turns each into an action on the
 * MainActivity it was built with. postMessage dispatches on the message name. It can open
 * WebActivity or an external view intent, prefill an SMS, or start a Google credential request
 * answered by RefreshListener. Other names mark the page finished and dispatch the Android ID,
 * share text, toggle pull-to-refresh, or clear the leave-game flag. Any other name is treated as
 * an analytics event: it is logged to AppsFlyer and passed to Analytics.track.
 */
package app.events;

import app.analytics.Analytics;
import app.json.JsonDeserializer;
import app.measurement.work.DispatchRunnable;
import app.parser.JsonParser;
import app.signin.GoogleIdOption;
import app.text.StringUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.idGame.game.MainActivity;
import com.idGame.game.WebActivity;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
    public final MainActivity activity;

    public JsBridge(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * JavascriptInterface methods are invoked on a WebView thread rather than the UI thread, so
     * the view updates below are posted with runOnUiThread.
     */
    @JavascriptInterface
    public void postMessage(String name, String data) throws PackageManager.NameNotFoundException, JSONException {
        Log.e("MainActivity", "name = " + name + "    data = " + data);
        // A null or empty name is ignored.
        if (TextUtils.isEmpty(name)) return;

        if ("openWindow".equals(name)) {
            // A game window is refused while leaveGameRequested is true, and leaveGameSuccess
            // clears that flag. Boolean.TRUE.equals treats null or non-boolean values as false.
            if (Boolean.TRUE.equals(JsonParser.parseObject(data).getValue("isGame"))
                    && Boolean.TRUE.equals(activity.leaveGameRequested)) {
                return;
            }
            Log.e("MainActivity", "開啟 WebActivity (內建瀏覽器)：" + data);
            Intent intent = new Intent(activity, WebActivity.class);
            // The whole data string is passed as the url extra, not a parsed URL. The result comes
            // back with request code 1.
            intent.putExtra("url", data);
            activity.startActivityForResult(intent, 1);
            Log.e("MainActivity", "openWindow");

        } else if ("openIntent".equals(name)) {
            Object urlValue = JsonParser.parseObject(data).get("url");
            // A missing url key gives null and nothing is launched. If no app handles the URI, the
            // catch shows a toast instead.
            String url = urlValue == null ? null : urlValue.toString();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Can't find", Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("openSms".equals(name)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("sms:"));
            intent.putExtra("sms_body", data);
            // The SMS intent is started only when some app resolves it. Otherwise a toast is
            // shown.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "Can't find", Toast.LENGTH_SHORT).show();
            }
        } else if ("onSignInGoogle".equals(name)) {
            if (!TextUtils.isEmpty("YOUR_GOOGLE_CLIENT_ID")) {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                // 16 random bytes encode to a 22-character URL-safe Base64 nonce with no padding.
                String rawNonce = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
                GoogleIdOption googleIdOption = new GoogleIdOption(false, true, "YOUR_GOOGLE_CLIENT_ID", rawNonce);
                Log.d("MainActivity", "Google client ID: YOUR_GOOGLE_CLIENT_ID");
                GetCredentialRequest credentialRequest = new GetCredentialRequest.Builder()
                        .addCredentialOption(googleIdOption).build();

                CancellationSignal cancellationSignal = new CancellationSignal();
                // RefreshListener receives the credential result or error, delivered on the
                // activity's credentialExecutor.
                CredentialManagerCallback callback = new RefreshListener(activity);

                activity.credentialManager.getCredentialAsync(
                        activity,
                        credentialRequest,
                        cancellationSignal,
                        activity.credentialExecutor,
                        callback
                );
            }

        } else if ("onPageFinished".equals(name)) {
            activity.canPostMessage = true;

            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.e("MainActivity", "Android ID: " + androidId);
            // Code 5 tells DispatchRunnable which message this is. The Android ID is passed along
            // and the runnable runs on the UI thread.
            activity.runOnUiThread(new DispatchRunnable(this, androidId, 5 /* onPageFinished*/, false));
        } else if ("share".equals(name)) {
            // The data goes into an intent extra and is read back, then parsed as JSON whose
            // content field becomes the shared text. Blank data shares nothing, and malformed JSON
            // or a missing content key shows a toast.
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("content", data);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            String content = intent.getStringExtra("content");
            if (!StringUtils.isBlank(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String text = jsonObject.getString("content");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    shareIntent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(shareIntent, "Choose an app to share"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Parsing JSON errors", Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("scrollRefresh".equals(name)) {
            // data = true、false，判断是否可以下拉刷新
            boolean enabled = Boolean.parseBoolean(data);
            // Boolean.parseBoolean gives true only for the text true in any letter case. Anything
            // else, including null, disables refresh.
            activity.runOnUiThread(() -> activity.swipeRefresh.setEnabled(enabled));
        } else if ("leaveGameSuccess".equals(name)) {
            activity.leaveGameRequested = false;
        } else {
            if (!TextUtils.isEmpty("null")) {
                Log.e("AppsFlyerLibUtil", data);
                // Data that is exactly two quote characters logs the event with no parameters.
                if (data.equals("\"\"")) AppsFlyerLib.getInstance().logEvent(activity, name, new HashMap<>());
                else {
                    try {
                        Map<String, Object> map = new JsonDeserializer().parse(data);
                        // For the two recharge events, only value is sent, as revenue, plus
                        // currency. Other events pass every parsed field. A parse failure is
                        // printed and skips AppsFlyer.
                        if (name.equals("firstrecharge") || name.equals("recharge")) {
                            Map<String, Object> eventValues = new HashMap<>();

                            eventValues.put(AFInAppEventParameterName.REVENUE, map.get("value"));
                            eventValues.put(AFInAppEventParameterName.CURRENCY, map.get("currency"));

                            AppsFlyerLib.getInstance().logEvent(activity, name, eventValues);
                        } else AppsFlyerLib.getInstance().logEvent(activity, name, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs for every unrecognised name, whatever happened with AppsFlyer above.
            Analytics.track(name, data);
        }
    }
}
