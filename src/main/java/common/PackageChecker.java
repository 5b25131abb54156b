package common;

import android.content.Context;

/** Checks on the app's package. */
public final class PackageChecker {
    final Context context;

    PackageChecker(Context context) { this.context = context; }

    /**
     * Each call builds a new checker over the given context.
     */
    public static PackageChecker of(Context context) { return new PackageChecker(context); }

    /** Instant apps are exempt from the manifest checks. */
    public boolean isExempt() { return context.getPackageManager().isInstantApp(); }
}
