/*
 * Drives MainActivity's network-error retry: kind 0 shows a connection-error snackbar whose action
 * is another ActivityTask of kind 1, and any other kind reloads the page and then fetches the
 * freshly built start URL.
 */
package app.events;

import com.idGame.game.MainActivity;

public final class ActivityTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ActivityTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The action is a new task of kind 1, so pressing it takes the default branch and
                // retries instead of showing the snackbar again.
                activity.showSnackbar(
                        new ActivityTask(activity, 1),
                        "Please check your network connection and ensure the URL you are trying to access is valid."
                );
                break;

            default:
                activity.reloadPage();
                activity.fetchUrl(MainActivity.buildStartUrl());
                break;
        }
    }
}
