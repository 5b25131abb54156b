package popup;

import holders.ActivityHolder;

/** A request for a popup, made for the holder's activity. */
public final class PopupRequest {
    /**
     * The holder supplies the activity the popup is meant for.
     */
    public final ActivityHolder holder;

    public PopupRequest(ActivityHolder holder) {
        this.holder = holder;
    }
}
