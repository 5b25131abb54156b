package textfield;

import android.text.TextWatcher;
import android.view.View;

/** Controls a dropdown field: its watcher and the toggle that shows whether the popup is open. */
public final class DropdownController {
    public final TextWatcher watcher;
    public final View toggle;
    public boolean popupShowing;

    /**
     * watcher and toggle are stored as given; popupShowing starts false.
     */
    public DropdownController(TextWatcher watcher, View toggle) {
        this.watcher = watcher;
        this.toggle = toggle;
    }

    /** Shows the toggle as activated while the popup is showing. */
    public void setPopupShowing(boolean showing) {
        toggle.setActivated(showing);
    }
}
