package app.popup;

import popup.PopupRequest;

/** Told about a popup request: asked first, then told of the action. */
public interface Listener {
    boolean onCheck(PopupRequest popupRequest);

    void onAction(PopupRequest popupRequest, boolean b);
}
