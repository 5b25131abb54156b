package textfield;

import android.text.TextWatcher;

/** Owns the watcher of an editable field. */
public final class EditWatcherOwner {
    public final TextWatcher watcher;

    public EditWatcherOwner(TextWatcher watcher) {
        // The watcher is kept so it can later be removed from its field.
        this.watcher = watcher;
    }
}
