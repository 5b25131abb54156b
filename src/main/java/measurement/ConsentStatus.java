package measurement;

/** Status of one consent type; code is its character in serialized consent. */
public enum ConsentStatus {
    UNINITIALIZED('-'), POLICY('p'), DENIED('0'), GRANTED('1');

    public final char code;

    ConsentStatus(char code) { this.code = code; }

    public static ConsentStatus of(char code) {
        // Any unknown character falls back to UNINITIALIZED.
        for (ConsentStatus status : values()) if (status.code == code) return status;
        return UNINITIALIZED;
    }

    /** From a manifest or bundle value: a Boolean, or "granted", "denied", "eu_consent_policy". */
    public static ConsentStatus of(Object value) {
        // Boolean is checked first; strings must match exactly in lower case, and null or anything
        // else gives UNINITIALIZED.
        if (value instanceof Boolean) return (Boolean) value ? GRANTED : DENIED;
        return "granted".equals(value) ? GRANTED : "denied".equals(value) ? DENIED : "eu_consent_policy".equals(value) ? POLICY : UNINITIALIZED;
    }
}
