package dropdown;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window shown as a dropdown at its anchor.
 */
public final class DropdownPopup extends PopupWindow {
    public final View anchor;

    public DropdownPopup(View content, View anchor) {
        // Sized to its content in both directions.
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
    }

    /** Shows below the anchor, offset only when useOffsets; the popup has no title to show. */
    public void show(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        // Without useOffsets, the popup sits flush below the anchor at its starting edge, whatever
        // offsets are passed.
        showAsDropDown(anchor, useOffsets ? xOffset : 0, useOffsets ? yOffset : 0);
    }
}
