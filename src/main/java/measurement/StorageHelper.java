package measurement;

import java.io.File;

import app.measurement.AnalyticsHost;
import app.measurement.BaseComponent;

/**
 * Prepares the app's storage for measurement data.
 */
public final class StorageHelper extends BaseComponent {
    public StorageHelper(AnalyticsHost host) { super(host); }

    /** Makes sure the databases folder exists. */
    public void start() {
        // The databases folder is the parent of the database path; failing to create it is only
        // logged, and start goes on.
        File folder = getContext().getDatabasePath("app_measurement").getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) getLogger().warn.logValue("Failed to create storage folder", folder);
    }
}
