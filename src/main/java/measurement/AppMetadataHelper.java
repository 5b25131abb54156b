package measurement;

import android.content.pm.PackageManager;
import android.os.Bundle;

import app.measurement.AnalyticsHost;
import app.measurement.InitializableComponent;

/**
 * The app's package and its GMP and AdMob app ids, read from the manifest meta-data.
 */
public final class AppMetadataHelper extends InitializableComponent {
    public long counter;
    public long initialValue;
    /** Id last set through case 12; a change of it resets the metadata. */
    public String trackedId;
    public String admobAppId;
    String gmpAppId;
    String appPackage;

    public AppMetadataHelper(AnalyticsHost host) { super(host); }

    /** Start-up loads the metadata inline (loadMetadata), so this does not mark it initialized. */
    @Override
    public boolean doInitialize() { return true; }

    /**
     * appPackage is set before the lookup so the error log can name it.
     */
    public void loadMetadata() {
        appPackage = getContext().getPackageName();
        Bundle metaData = null;
        try {
            // On a missing package, metaData stays null and both ids below become null.
            metaData = getContext().getPackageManager().getApplicationInfo(appPackage, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            getLogger().error.logValue("Error retrieving package info. appId", appPackage);
        }
        // Either id is null when the manifest has no meta-data or lacks that key.
        gmpAppId = metaData == null ? null : metaData.getString("google_app_id");
        admobAppId = metaData == null ? null : metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
    }

    public String getGmpAppId() { return gmpAppId; }

    public String getAppPackage() { return appPackage; }

    /** Reloads the metadata and restarts the counter. */
    public void reset() {
        // The counter restarts at zero, not at initialValue.
        counter = 0;
        loadMetadata();
    }
}
