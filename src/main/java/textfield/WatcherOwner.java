package textfield;

/** A text field's end part; watcherHolder is the owner of the watcher now in use. */
public final class WatcherOwner {
    public Object watcherHolder;

    public WatcherOwner(Object watcherHolder) {
        // Not final, so it can be swapped; any owner type is accepted.
        this.watcherHolder = watcherHolder;
    }
}
