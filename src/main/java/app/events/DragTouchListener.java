/*
 * Lets a view be dragged around the screen by touch while still acting as a button. A press scales
 * the view up and records the offset between the finger and the view. Each move places the view at
 * the finger position plus that offset, clamped to the display size read at construction. Release
 * or cancel scales it back, and a release within 200 ms of the press calls performClick.
 */
package app.events;

import android.view.MotionEvent;
import android.view.View;

import com.idGame.game.WebActivity;

public final class DragTouchListener implements View.OnTouchListener {
    /**
     * Display width and height in pixels, read once in the constructor. Clamping always uses these
     * fixed values.
     */
    public final int maxX;
    public final int maxY;
    public float offsetX, offsetY;
    public long downTime;

    public DragTouchListener(WebActivity activity) {
        this.maxX = activity.getResources().getDisplayMetrics().widthPixels;
        this.maxY = activity.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
                // This keeps the same grip point under the finger while moving. For example, a
                // view at x 300 pressed at raw x 320 gives offsetX -20.
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                return true;

            case MotionEvent.ACTION_MOVE:
                float newX = event.getRawX() + offsetX;
                float newY = event.getRawY() + offsetY;

                // 計算邊界
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                // 調整 X 和 Y 軸的邊界
                float adjustedX = Math.max(0, Math.min(newX, maxX - viewWidth));
                // Each axis is kept within 0 to the screen size minus the view size. For example,
                // maxY 1920 and a 200 px tall view allow y from 0 to 1720. A view larger than the
                // screen gets a negative upper limit, which Math.max pins to 0.
                float adjustedY = Math.max(0, Math.min(newY, maxY - viewHeight));

                view.setX(adjustedX);
                view.setY(adjustedY);
                return true;

            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                return true;

            // Whether a release clicks depends only on the time since ACTION_DOWN, not on distance
            // moved, so a quick short drag also clicks.
            case MotionEvent.ACTION_UP:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                // 如果時間差小於200ms，認為是點擊
                if (System.currentTimeMillis() - downTime < 200) {
                    view.performClick();  // 觸發點擊事件
                }
                return true;
        }

        // Any other action, such as an extra pointer going down, is not consumed.
        return false;
    }
}
