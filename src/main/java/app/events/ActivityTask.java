package app.events;

import com.idGame.game.MainActivity;

/**
 * Kind 0 shows a network-error snackbar whose action runs kind 1; kind 1 reloads and loads the
 * start URL again.
 */
public final class ActivityTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ActivityTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                int flag = MainActivity.defaultFlag;
                activity.getClass();

                activity.showSnackbar(
                        new ActivityTask(activity, 1),
                        "Please check your network connection and ensure the URL you are trying to access is valid."
                );
                break;

            default:
                int flag2 = MainActivity.defaultFlag;
                activity.reloadPage();
                activity.fetchUrl(MainActivity.buildStartUrl());
                break;
        }
    }
}
