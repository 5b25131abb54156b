/*
 * Click listener whose kind picks the action: kind 0 dismisses the SnackbarBuilder owner with code
 * 3, and any other kind closes the WebActivity owner with RESULT_OK.
 */
package app.events;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.idGame.game.WebActivity;

import snackbar.SnackbarBuilder;

public final class ButtonClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ButtonClickHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((SnackbarBuilder) owner).dismiss(3);
                break;

            default:
                WebActivity activity = (WebActivity) owner;
                Intent intent = new Intent();
                // Boolean.TRUE.equals is false for a false or null flag, so only a true isGame
                // adds the LEAVE_GAME extra; otherwise an empty intent is still returned.
                if (Boolean.TRUE.equals(activity.isGame)) {
                    intent.putExtra("type", "LEAVE_GAME");
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
        }
    }
}
