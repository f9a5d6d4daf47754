package fm.tuba.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Now-playing indicator: three bars that jump while the view is enabled and rest low while it is
 * disabled. The bars are white; the layout gives size, padding and background.
 */
public class JumpingBars extends View {
    private static final int BARS = 3;
    private static final float REST_LEVEL = 0.2f;
    // Period of each bar's jump, in milliseconds, so the bars move out of step.
    private static final long[] PERIODS = {530, 410, 670};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public JumpingBars(Context context) {
        this(context, null);
    }

    public JumpingBars(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        // Bars and the gaps between them share the width equally.
        float slot = width / (2 * BARS - 1);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < BARS; i++) {
            float level = REST_LEVEL;
            if (isEnabled()) {
                double phase = (now % PERIODS[i]) / (double) PERIODS[i];
                level = REST_LEVEL + (1 - REST_LEVEL) * (float) Math.abs(Math.sin(Math.PI * phase));
            }
            float x = left + 2 * i * slot;
            canvas.drawRect(x, top + height * (1 - level), x + slot, top + height, mPaint);
        }
        if (isEnabled()) {
            postInvalidateOnAnimation();
        }
    }
}
