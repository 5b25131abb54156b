package textfield;

import android.text.TextWatcher;

/** Owns the watcher of a plain text field. */
public final class TextWatcherOwner {
    public final TextWatcher watcher;

    public TextWatcherOwner(TextWatcher watcher) {
        // Kept so the watcher can later be taken off the plain field.
        this.watcher = watcher;
    }
}
