/*
 * Vertical scroll container that stops intercepting a touch gesture once its accumulated
 * horizontal travel exceeds its vertical travel, leaving that gesture to its child views.
 */
package fm.tuba.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll view that ignores horizontal scrolls, vertical scrolls take precedence.
 */
public class TubaNestedScrollView extends NestedScrollView {

    private static final String TAG = "TubaNestedScrollView";

    /**
     * Per-gesture totals of absolute movement on each axis plus the previous touch point, all
     * reset on each ACTION_DOWN.
     */
    private float xDistance, yDistance, lastX, lastY;

    public TubaNestedScrollView(Context context) {
        super(context);
    }

    public TubaNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TubaNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        final float curX = event.getX(), curY = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                xDistance = yDistance = 0f;
                lastX = curX;
                lastY = curY;
                computeScroll();
                break;

            case MotionEvent.ACTION_MOVE:

                // Absolute values make back-and-forth jitter accumulate; e.g. moves of (10,3) then
                // (4,6) give x 14 and y 9, so interception is declined.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);

                lastX = curX;
                lastY = curY;

                // A tie falls through to the normal scroll view decision.
                if (xDistance > yDistance) {
                    // Host has priority
                    return false;
                }
        }

        // deliver
        return super.onInterceptTouchEvent(event);
    }
}
