/*
 * Snackbar action listener that runs the wrapped Runnable first and then dismisses the target with
 * the same code 3 that ButtonClickHandler kind 0 uses.
 */
package app.events;

import android.view.View;

import snackbar.SnackbarBuilder;

public final class ClickAction implements View.OnClickListener {
    public final Runnable action;
    public final SnackbarBuilder target;

    public ClickAction(Runnable action, SnackbarBuilder target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        action.run();
        target.dismiss(3);
    }
}
