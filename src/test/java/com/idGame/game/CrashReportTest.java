/*
 * Sets up MainActivity, crashes two threads with one exception, and checks that the first crash is
 * posted as a JSON report over HTTPS, the failed second post is logged, and both crashes still
 * reach the earlier default handler.
 */
package com.idGame.game;

import static org.junit.Assert.*;

import app.events.CrashHandler;
import com.sun.net.httpserver.*;
import java.io.File;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

/** A stand-in portal on 127.0.0.1:443 (see the hosts file) with a certificate it trusts. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Test
    public void crashReachesThePortalThenThePreviousHandler() throws Exception {
        // keytool refuses to add a pair under an alias that already exists, so a store left by an
        // earlier run is deleted first.
        File file = new File("target/portal.p12");
        file.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC", "-keystore",
                file.getPath(), "-storepass", "secret", "-dname", "CN=portal.example")
                .start().waitFor();
        char[] pass = "secret".toCharArray();
        // One store serves as both key store and trust store, so the client trusts the server's
        // own self-signed EC certificate.
        var store = KeyStore.getInstance(file, pass);
        var keys = KeyManagerFactory.getInstance("PKIX");
        keys.init(store, pass);
        var trust = TrustManagerFactory.getInstance("PKIX");
        trust.init(store);
        var tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        var portal = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        portal.setHttpsConfigurator(new HttpsConfigurator(tls));
        List<String> requests = new ArrayList<>();
        portal.createContext("/", x -> {
            requests.add(x.getRequestMethod() + " " + x.getRequestURI() + " " + new String(x.getRequestBody().readAllBytes()));
            // The first request gets 200 and every later one 500, which gives the second crash a
            // failed post.
            x.sendResponseHeaders(requests.size() == 1 ? 200 : 500, -1);
            x.close();
        });
        portal.start();
        List<Throwable> previous = new ArrayList<>();
        // Set before the activity starts so it is the handler in place then; the last assertion
        // expects both crashes to be passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        CrashHandler.instance = null;
        RuntimeException crash = new IllegalStateException("say \"hi\"\n\tbye");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            for (int i = 0; i < 2; i++) {
                Thread thread = new Thread(() -> { throw crash; });
                thread.start();
                thread.join();
            }
        } finally {
            // Restores the JVM-wide handler and frees the port even when a step above fails, so
            // later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(null);
            portal.stop(0);
        }
        // Masks the run-dependent parts: the deviceId pair becomes #, and a tail such as 1712345},
        // the time digits plus the closing brace, also becomes #.
        String first = requests.get(0).replaceAll("\"deviceId\":\"[^\"]*\"|\\d+}$", "#");
        assertEquals("POST /player-api/appCrashReport {\"channel\":\"https://portal.example\",#,\"errorLog\":"
                + "\"java.lang.IllegalStateException: say \\\"hi\\\"\\n\\tbye\",\"occurredTime\":#", first);
        assertTrue(ShadowLog.getLogsForTag("CrashHandler").stream().anyMatch(l -> l.msg.endsWith("HTTP Code: 500")));
        assertEquals(List.of(crash, crash), previous);
    }
}
