package measurement;

import android.os.Bundle;

import java.util.EnumMap;

/**
 * DMA consent (ad_user_data) with its source, DMA region and CPS; serialized as "source;codes;dmaRegion;cps".
 */
public final class ConsentPolicy {
    public final EnumMap<ConsentType, ConsentStatus> statuses;
    public final int source;
    public final Boolean isDmaRegion;
    public final String cps;
    public final String serialized;

    public ConsentPolicy(EnumMap<ConsentType, ConsentStatus> statuses, int source, Boolean isDmaRegion, String cps) {
        this.statuses = statuses;
        this.source = source;
        this.isDmaRegion = isDmaRegion;
        this.cps = cps;
        // Example: source 30, only AD_USER_DATA granted, DMA true and no cps give "30;--1;true;".
        serialized = source + ";" + ConsentSettings.encode(statuses) + ";" + (isDmaRegion == null ? "" : isDmaRegion) + ";" + (cps == null ? "" : cps);
    }

    public ConsentPolicy(Boolean adUserData, int source, Boolean isDmaRegion, String cps) {
        this(ConsentSettings.map(ConsentType.AD_USER_DATA, adUserData), source, isDmaRegion, cps);
    }

    /** The stored policy; none stored is an empty policy of the lowest precedence (100). */
    public static ConsentPolicy parse(String text) {
        // With source 100, any proposed source up to 100 may replace it.
        if (text == null) return new ConsentPolicy(new EnumMap<>(ConsentType.class), 100, null, null);
        // Limit -1 keeps trailing empty fields, so an absent DMA region or cps still yields four
        // parts.
        String[] parts = text.split(";", -1);
        // Empty fields read back as null, mirroring the constructor; a non-numeric source throws
        // NumberFormatException.
        return new ConsentPolicy(ConsentSettings.decode(parts[1]), Integer.parseInt(parts[0]), parts[2].isEmpty() ? null : Boolean.valueOf(parts[2]), parts[3].isEmpty() ? null : parts[3]);
    }

    /** Reads ad_user_data ("granted"/"denied") from a bundle. */
    public static ConsentPolicy fromRemote(int source, Bundle bundle) {
        return new ConsentPolicy(ConsentSettings.map(ConsentType.AD_USER_DATA, bundle.get("ad_user_data")), source, null, null);
    }

    /** True or false from ad_personalization ("granted"/"denied"), null when not given. */
    public static Boolean personalizedAdsFrom(Bundle bundle) {
        ConsentStatus status = ConsentStatus.of(bundle.get("ad_personalization"));
        return status == ConsentStatus.GRANTED ? Boolean.TRUE : status == ConsentStatus.DENIED ? Boolean.FALSE : null;
    }

    @Override
    public String toString() { return serialized; }
}
