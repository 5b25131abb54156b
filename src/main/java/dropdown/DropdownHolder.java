package dropdown;

import android.view.View;

import popup.PopupRequest;

/**
 * Owner of an overflow dropdown: its request, the view it opens from and the popup shown.
 */
public final class DropdownHolder {
    public final PopupRequest popupRequest;
    public final View anchorView;
    /**
     * Both start null, since the constructor sets only the request and the anchor.
     */
    public DropdownPopup shownPopup;
    public Runnable pendingShow;

    public DropdownHolder(PopupRequest popupRequest, View anchorView) {
        this.popupRequest = popupRequest;
        this.anchorView = anchorView;
    }
}
