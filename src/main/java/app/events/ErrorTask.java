package app.events;

import android.util.Log;

import com.idGame.game.MainActivity;

import holders.ActivityHolder;

/**
 * ErrorTask is a Runnable that reports an unknown error in the MainActivity
 * held by its associated ActivityHolder.
 */
public final class ErrorTask implements Runnable {

    public final int taskType;  // Specifies the type of error task
    public final ActivityHolder activityHolder;  // Reference to the associated ActivityHolder

    /**
     * Constructor to initialize ErrorTask with the associated ActivityHolder and task type.
     */
    public ErrorTask(ActivityHolder activityHolder, int taskType) {
        this.taskType = taskType;
        this.activityHolder = activityHolder;
    }

    @Override
    public void run() {

        // Type 0 only shows the snackbar and hands it a type 1 task. Every other type logs and
        // reloads.
        switch (taskType) {
            case 0:  // Show the error, with a follow-up task of type 1
                ((MainActivity) this.activityHolder.activity).showSnackbar(new ErrorTask(this.activityHolder, 1), "Unknown error");
                break;
            default:  // Log the error, reload and load the start page
                Log.e("MainActivity", "Unknown error");
                // activityHolder.activity must be a MainActivity for both types, or the cast
                // throws.
                MainActivity activity = (MainActivity) this.activityHolder.activity;
                activity.reloadPage();
                // The page is reloaded first, then the start URL is fetched.
                activity.fetchUrl(MainActivity.buildStartUrl());
                break;
        }
    }
}
