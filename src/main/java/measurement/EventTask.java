package measurement;

/** Sets or removes a conditional user property through its manager (DispatchRunnable case 9). */
public final class EventTask {
    /**
     * The manager through which the property is set or removed.
     */
    public final ServiceManager manager;

    public EventTask(ServiceManager manager) {
        this.manager = manager;
    }
}
