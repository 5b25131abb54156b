package app.request;

import app.json.Result;

/**
 * Abstract base class for a request source.
 */
public abstract class RequestSource {

    /**
     * Gets the Result handling requests, if any.
     *
     * @return The Result, or {@code null} if none is available.
     */
    public abstract Result getHandler();

    /**
     * Gets a name for this request source.
     *
     * @return The name of this request source.
     */
    public abstract String getName();

    /**
     * Checks whether a Result instance can be obtained.
     * @return {@code true} if {@link #getHandler()}
     * returns a non-null instance; {@code false} otherwise.
     */
    public boolean hasHandler() {
        // Each call runs getHandler again. A caller that also needs the Result should call
        // getHandler once and test that.
        return (getHandler() != null);
    }
}
