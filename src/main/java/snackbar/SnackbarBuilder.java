package snackbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.events.ButtonClickHandler;

/**
 * The app's plainest snackbar: a message and an action button along the bottom of the content
 * view, shown when built; tapping the message dismisses it.
 */
public final class SnackbarBuilder {
    public final LinearLayout view;
    public final TextView message;
    public final Button action;

    public SnackbarBuilder(Activity activity, String text, String actionText) {
        view = new LinearLayout(activity);
        // The tag lets code that holds only the view find this builder.
        view.setTag(this);
        view.setBackgroundColor(0xFF323232);
        message = new TextView(activity);
        message.setText(text);
        message.setTextColor(0xFFFFFFFF);
        message.setOnClickListener(new ButtonClickHandler(this, 0));
        action = new Button(activity);
        action.setText(actionText);
        // Width 0 with weight 1 gives the message all the room the action button leaves.
        view.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The content view is a FrameLayout, hence its layout params; Gravity.BOTTOM pins the bar
        // to its bottom edge.
        view.addView(action);
        ((ViewGroup) activity.findViewById(android.R.id.content))
                .addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Removes the bar; event is why (3: dismissed by the app or the user). */
    public void dismiss(int event) {
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
