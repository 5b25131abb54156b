package measurement;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.function.Supplier;

/**
 * Measurement settings: manifest meta-data, the debug-app property, test mode and feature flags.
 */
public final class AppSettings {
    final Context context;
    /** Package named by the debug.firebase.analytics.app property. */
    public final String debugPackage = property("debug.firebase.analytics.app");

    public AppSettings(Context context) { this.context = context; }

    /** A system property (through the platform's SystemProperties), empty when unreadable. */
    static String property(String key) {
        try {
            // Reached by reflection because SystemProperties is hidden from apps; the "" default
            // makes an unset property come back empty.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (ReflectiveOperationException e) {
            // Any lookup failure, including the class being absent off Android, also gives an
            // empty string.
            return "";
        }
    }

    Bundle metaData() {
        try {
            // Read fresh on each call; nothing is cached.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The manifest boolean, null when not set. */
    public Boolean getBool(String key) {
        Bundle metaData = metaData();
        // The containsKey check keeps an absent key null instead of getBoolean's false default.
        return metaData == null || !metaData.containsKey(key) ? null : metaData.getBoolean(key);
    }

    /** The manifest value as a consent status, UNINITIALIZED when not set. */
    public ConsentStatus getEnum(String key) {
        Bundle metaData = metaData();
        // A missing bundle or key passes null, which ConsentStatus.of maps to UNINITIALIZED.
        return ConsentStatus.of(metaData == null ? null : metaData.get(key));
    }

    public boolean isTestMode() { return ActivityManager.isRunningInTestHarness(); }

    /** The flag's value; appId would select an app's remote override, none is kept so the default applies. */
    public boolean getFlag(String appId, Supplier flag) { return Boolean.TRUE.equals(flag.get()); }
}
