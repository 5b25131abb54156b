package measurement;

/** Consent types; key is the name used in bundles. */
public enum ConsentType {
    /**
     * Declaration order sets each type's position in encoded consent, so reordering changes what
     * stored strings mean.
     */
    AD_STORAGE("ad_storage"), ANALYTICS_STORAGE("analytics_storage"), AD_USER_DATA("ad_user_data");

    public final String key;

    ConsentType(String key) { this.key = key; }
}
