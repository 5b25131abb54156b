package measurement;

import java.util.concurrent.atomic.AtomicReference;

/** A user property of an app; a null value means the property is removed. */
public final class ConditionalProperty {
    public final String appId;
    public final String name;
    public final AtomicReference<Object> value;

    public ConditionalProperty(String appId, String name, Object value) {
        this.appId = appId;
        this.name = name;
        // Wrapped so the value can be swapped atomically; null marks the property removed.
        this.value = new AtomicReference<>(value);
    }
}
