package textfield;

/** Watches a dropdown field for its owner, a DropdownController. */
public final class DropdownWatcher {
    public final Object owner;

    public DropdownWatcher(Object owner) {
        // owner is untyped; the test passes a DropdownController.
        this.owner = owner;
    }
}
