package app.measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ext.SdkExtensions;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.zzdi;

/**
 * Measurement utilities: permissions, manifest declarations, app-id comparison, trigger support, service version.
 */
public final class Clock extends InitializableComponent {
    long serviceVersion;

    public Clock(AnalyticsHost host) { super(host); }

    /** Set up inline by start-up (setUp), not through initialize. */
    @Override
    public boolean doInitialize() { return true; }

    /** Reads the version of Play services, which hosts the device measurement service. */
    public void setUp() {
        try {
            // The version code divided by 1000 drops its last three digits, e.g. 243731000 gives
            // 243731.
            serviceVersion = getContext().getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode() / 1000;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the services package is not installed.
            serviceVersion = 0;
        }
    }

    public long getServiceVersion() { return serviceVersion; }

    /**
     * Outside an IPC call this checks this app's own grant.
     */
    public boolean hasPermission(String permission) { return getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED; }

    /** True when the debug property names this package. */
    public boolean isDebugPackage(String appPackage, String debugPackage) { return !TextUtils.isEmpty(debugPackage) && debugPackage.equals(appPackage); }

    /** 1 when trigger URIs can be registered (AdServices measurement), else 0. */
    public long getTriggerSupport() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) >= 4 ? 1 : 0; }

    /** Replies to a bundle receiver with the value under "r". */
    public void sendLong(zzdi callback, Long value) {
        Bundle bundle = new Bundle();
        // value must not be null, since it is unboxed here.
        bundle.putLong("r", value);
        try {
            callback.zza(bundle);
        } catch (RemoteException e) {
            // A failed reply is logged, not rethrown.
            getLogger().warn.logValue("Error returning long value to wrapper", e);
        }
    }

    public static boolean isReceiverRegistered(Context context) {
        try {
            // Only an enabled component counts. A missing declaration gives false.
            return context.getPackageManager().getReceiverInfo(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver"), 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isServiceRegistered(Context context) {
        try {
            return context.getPackageManager().getServiceInfo(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"), 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when a stored GMP app id (or, without one, a stored AdMob app id) differs from the current one. */
    public static boolean appIdChanged(String gmpAppId, String storedGmpAppId, String admobAppId, String storedAdmobAppId) {
        // Example: stored GMP id empty, stored AdMob id "a" and current "b" gives true. With both
        // stored ids empty it is false.
        return !TextUtils.isEmpty(storedGmpAppId) ? !storedGmpAppId.equals(gmpAppId) : !TextUtils.isEmpty(storedAdmobAppId) && !storedAdmobAppId.equals(admobAppId);
    }
}
