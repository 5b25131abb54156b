/*
 * Smoke launch with no assertions: it passes if MainActivity sets up on Robolectric and prints the
 * loaded URL and the names of the interfaces registered on its WebView.
 */
package com.idGame.game;

import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

/** Starts MainActivity on Robolectric; prints the URL its WebView loaded and the bridge's name. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        var web = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get().webView);
        // Reads the shadow's private javascriptInterfaces map by reflection; its keys are the
        // names the page uses to reach each interface.
        Map<String, Object> bridges = ReflectionHelpers.getField(web, "javascriptInterfaces");
        System.out.println("Loaded URL: " + web.getLastLoadedUrl());
        System.out.println("JavaScript bridge: " + String.join(", ", bridges.keySet()));
    }
}
