/*
 * Value built by ServiceConnector.buildRecord and sent with each ScreenReporter call; consent is
 * the manager's consent as text, and appInstanceId is null unless buildRecord was asked for the
 * stored id.
 */
package measurement;

/** What the app tells the service about itself with each call. */
public final class ServiceRecord {
    public final String packageName, gmpAppId, admobAppId, consent, dmaConsent, appInstanceId;

    public ServiceRecord(String packageName, String gmpAppId, String admobAppId, String consent, String dmaConsent, String appInstanceId) {
        this.packageName = packageName;
        this.gmpAppId = gmpAppId;
        this.admobAppId = admobAppId;
        this.consent = consent;
        this.dmaConsent = dmaConsent;
        this.appInstanceId = appInstanceId;
    }

    /**
     * Joins all six fields for logging; a null field prints as null.
     */
    @Override
    public String toString() { return packageName + "/" + gmpAppId + "/" + admobAppId + " consent " + consent + " dma " + dmaConsent + " id " + appInstanceId; }
}
