/*
 * Passes each measure pass of a RelativeLayout on to an optional listener, so outside code can
 * react once the children have been sized. The listener is a public field that callers assign
 * directly.
 */
package fm.tuba.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells mCallback, when set, each time it has been measured.
 */
public class MeasuredRelativeLayout extends RelativeLayout {
    public ViewMeasureListener mCallback;

    public MeasuredRelativeLayout(Context context) {
        super(context);
    }

    public MeasuredRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        ViewMeasureListener callback = mCallback;
        if (callback != null) {
            callback.onViewMeasured();
        }
    }

    public interface ViewMeasureListener {
        void onViewMeasured();
    }
}
