package functions;

/** Receives a value. */
public interface ValueConsumer {
    /**
     * Takes any object, so callers cast to the type they expect.
     */
    void accept(Object value);
}
