/*
 * Reports uncaught exceptions to a crash-report endpoint before the process dies.
 * uncaughtException starts a worker thread running DispatchTask kind 0, which calls
 * sendCrashReport and then counts down a latch. The crashing thread waits up to ten seconds on
 * that latch, then hands the throwable to the previous handler or kills the process.
 * sendCrashReport takes the host from a fixed URL, builds a JSON body with channel, device id,
 * escaped error text and timestamp, and POSTs it to /player-api/appCrashReport on that host.
 */
package app.events;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;
    /**
     * Must be set before a crash arrives, because sendCrashReport reads ANDROID_ID through its
     * content resolver.
     */
    public Context context;
    /**
     * Receives the crash after reporting; when null, the process is killed instead.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public final void sendCrashReport(Throwable throwable) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The host comes only from parsing the fixed URL, so a parse failure or an empty host
        // skips the report.
        String domain = null;
        String urladdress = "https://portal.example";
        try {
            URL url = new URL(urladdress);
            domain = url.getHost();
        } catch (Exception e) {
            Log.e("CrashHandler", "Failed to parse domain from URL: " + urladdress, e);
        }
        if (domain != null && !domain.isEmpty()) {
            String apiUrl = "https://" + domain + "/player-api/appCrashReport";
            // toString gives the exception class and message only, not the stack trace.
            String errorLog = throwable.toString();
            // Escape for embedding in a JSON string value
            errorLog = errorLog.replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
            // Epoch milliseconds, inserted with %d, so occurredTime is a JSON number rather than a
            // string.
            long timestamp = System.currentTimeMillis();
            String requestBody = String.format(
                    "{\"channel\":\"%s\",\"deviceId\":\"%s\",\"errorLog\":\"%s\",\"occurredTime\":%d}",
                    urladdress, deviceId, errorLog, timestamp
            );
            // Only the logged copy of the error is shortened; the full body is sent
            String loggedBody = errorLog;
            // For example, a 9000-character error pushes the body past 8000, so the log shows its
            // first 7900 characters plus the marker.
            if (requestBody.length() > 8000) {
                loggedBody = errorLog.substring(0, Math.min(errorLog.length(), 7900)) + "...(truncated)";
            }
            Log.i("CrashHandler", "API URL: " + apiUrl);
            Log.i("CrashHandler", "Request Body: " + loggedBody);
            HttpURLConnection connection = null;
            try {
                URL url = new URL(apiUrl);
                Log.i("CrashHandler", apiUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setRequestProperty("Accept", "application/json");
                // Required so getOutputStream can write the POST body.
                connection.setDoOutput(true);

                // Send request body
                try (java.io.OutputStream os = connection.getOutputStream()) {
                    byte[] inputBytes = requestBody.getBytes(StandardCharsets.UTF_8);
                    os.write(inputBytes, 0, inputBytes.length);
                }

                // Blocks until the server answers; only 200 counts as success, so any other code,
                // even another 2xx, is logged as failure.
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.i("CrashHandler", "Crash report sent successfully");
                } else {
                    Log.e("CrashHandler", "Failed to send crash report. HTTP Code: " + responseCode);
                }

            } catch (Exception e) {
                Log.e("CrashHandler", "Error while sending crash report", e);
            } finally {
                // Released in finally whether the send succeeded or threw.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            Log.e("CrashHandler", "Domain is null or empty, skipping crash report");
        }
        // Logs the full throwable with its stack trace whether or not the report was sent.
        Log.e("CrashHandler", "Crash occurred", throwable);
    }
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // Count of one, released in DispatchTask's finally block.
        CountDownLatch latch = new CountDownLatch(1);

        // Network I/O runs on its own thread because Android forbids it on the main thread, which
        // may be the one crashing.
        new Thread(new DispatchTask(this, e, latch, 0)).start();

        try {
            // Returns after ten seconds even if the report has not finished; the timeout result is
            // ignored.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            Log.e("CrashHandler", "Waiting for crash info saving interrupted", ex);
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            // killProcess ends the process; System.exit(1) follows as a second way out.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
