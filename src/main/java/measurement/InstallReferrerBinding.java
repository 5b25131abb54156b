package measurement;

/** The app's binding to the Install Referrer service (DispatchRunnable case 7). */
public final class InstallReferrerBinding {
    /**
     * Both fields are fixed at construction.
     */
    public final ServiceBinding serviceBinding;
    public final String packageName;

    public InstallReferrerBinding(ServiceBinding serviceBinding, String packageName) {
        this.serviceBinding = serviceBinding;
        this.packageName = packageName;
    }
}
