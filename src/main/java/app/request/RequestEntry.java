package app.request;

import app.options.RequestOptions;

/**
 * A request record belonging to a {@link RequestOptions} instance.
 */
public final class RequestEntry {
    /**
     * The key of this entry.
     */
    public String key;

    /**
     * The value for this request entry, set by the constructor.
     */
    public Object value;

    /**
     * Indicates whether a value is associated with this entry.
     */
    public boolean hasValue;

    /**
     * The Class object representing the type of value stored in this entry.
     */
    public Class valueType;

    /**
     * Optional auxiliary data associated with the request; {@code null} after construction.
     */
    public Object extra;

    /**
     * Flags of this record.
     */
    public int flags;

    public final RequestOptions owner;

    /**
     * Constructs a RequestEntry for the given owner and value.
     */
    public RequestEntry(RequestOptions owner, Object value) {
        // Only value, extra and owner are set. key stays null, hasValue false, valueType null and
        // flags 0 until assigned, even when value is non-null.
        this.value = value;
        this.extra = null;
        this.owner = owner;
    }
}
