package ui;

import android.view.View;

/**
 * Runs on a view after an animation ends; kind 3 hides it.
 */
public final class ViewTask implements Runnable {
    public final View view;
    public final int kind;

    public ViewTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 3 leaves the view as it is; GONE also gives up its layout space.
        if (kind == 3) {
            view.setVisibility(View.GONE);
        }
    }
}
