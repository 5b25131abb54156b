package app.measurement;

/**
 * Base component that adds an initialization state to {@link BaseComponent}.
 * Each instance is counted on the host when created.
 */
public abstract class InitializableComponent extends BaseComponent
{
    public boolean initialized;

    public InitializableComponent(AnalyticsHost host) {
        super(host);
        // Counted once per construction, whether or not initialize is ever called.
        host.pendingComponents++;
    }

    /**
     * Initializes the component by running {@link #doInitialize()}.
     * If that returns {@code false}, the host's counter is incremented
     * and the component is marked initialized.
     *
     * @throws IllegalStateException if the component is already initialized
     */
    public final void initialize() {
        if (initialized)
        {
            throw new IllegalStateException("Can't initialize twice");
        }

        // The result is inverted. A true from doInitialize leaves the component uninitialized and
        // the counter untouched, so initialize may be called again.
        if (!doInitialize())
        {
            // The counter is bumped before the flag is set.
            host.initCounter.incrementAndGet();
            initialized = true;
        }
    }

    /**
     * Performs component-specific initialization logic.
     *
     * @return {@code false} to have {@link #initialize()} mark the component initialized,
     * {@code true} otherwise
     */
    public abstract boolean doInitialize();

    /**
     * Ensures the component was initialized.
     *
     * @throws IllegalStateException if the component is not initialized
     */
    public final void checkInitialized() {
        if (!initialized)
        {
            throw new IllegalStateException("Not initialized");
        }
    }
}
