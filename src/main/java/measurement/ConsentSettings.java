package measurement;

import android.os.Bundle;

import java.util.EnumMap;
import java.util.Map;

/**
 * Storage consent (ad and analytics storage) with the source it came from; a lower source takes precedence.
 */
public final class ConsentSettings {
    public final EnumMap<ConsentType, ConsentStatus> statuses;
    public final int source;

    public ConsentSettings(EnumMap<ConsentType, ConsentStatus> statuses, int source) {
        this.statuses = statuses;
        this.source = source;
    }

    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage, int source) {
        this(map(ConsentType.AD_STORAGE, adStorage), source);
        // Added after the ad_storage map is built; a null Boolean leaves analytics UNINITIALIZED.
        statuses.put(ConsentType.ANALYTICS_STORAGE, ConsentStatus.of(analyticsStorage));
    }

    /** Reads ad_storage and analytics_storage ("granted"/"denied") from a bundle. */
    public static ConsentSettings fromRemote(int source, Bundle bundle) {
        ConsentSettings settings = new ConsentSettings(map(ConsentType.AD_STORAGE, bundle.get("ad_storage")), source);
        settings.statuses.put(ConsentType.ANALYTICS_STORAGE, ConsentStatus.of(bundle.get("analytics_storage")));
        return settings;
    }

    public static ConsentSettings parse(String codes, int source) { return new ConsentSettings(decode(codes), source); }

    /** A proposed source may replace a stored one of equal or lower precedence. */
    public static boolean canOverride(int proposed, int stored) { return proposed <= stored; }

    public boolean hasValues() {
        // UNINITIALIZED entries don't count, so a map of only '-' has no values.
        for (ConsentStatus status : statuses.values()) if (status != ConsentStatus.UNINITIALIZED) return true;
        return false;
    }

    /** Consent is assumed unless denied. */
    public boolean isGranted(ConsentType type) { return statuses.get(type) != ConsentStatus.DENIED; }

    @Override
    public String toString() { return encode(statuses); }

    static EnumMap<ConsentType, ConsentStatus> map(ConsentType type, Object value) {
        EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
        map.put(type, ConsentStatus.of(value));
        return map;
    }

    /** One status code per consent type, in declaration order. */
    static String encode(Map<ConsentType, ConsentStatus> statuses) {
        StringBuilder codes = new StringBuilder();
        // A type missing from the map writes '-', so there is always one character per type, e.g.
        // ad granted, analytics unset and user data denied give "1-0".
        for (ConsentType type : ConsentType.values()) codes.append(statuses.getOrDefault(type, ConsentStatus.UNINITIALIZED).code);
        return codes.toString();
    }

    static EnumMap<ConsentType, ConsentStatus> decode(String codes) {
        EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
        // Characters beyond the known types are ignored, and a short or null string leaves the
        // later types absent.
        for (int i = 0; codes != null && i < codes.length() && i < ConsentType.values().length; i++) map.put(ConsentType.values()[i], ConsentStatus.of(codes.charAt(i)));
        return map;
    }
}
