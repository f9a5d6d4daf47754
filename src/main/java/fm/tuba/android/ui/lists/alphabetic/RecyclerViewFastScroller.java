package fm.tuba.android.ui.lists.alphabetic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A–Z fast scroller beside a vertical list. Dragging its handle scrolls the list and shows a
 * bubble with the text that the adapter (a BubbleTextGetter) gives for the position reached; the
 * handle follows the list when it scrolls by itself.
 */
public class RecyclerViewFastScroller extends LinearLayout {
    private TextView mBubble;
    private View mHandle;
    private RecyclerView mRecyclerView;
    private int mHeight;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // While the user drags, the handle follows the finger, not the list.
            if (mHandle == null || mHandle.isSelected()) {
                return;
            }
            int offset = recyclerView.computeVerticalScrollOffset();
            int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            setPosition(range > 0 ? mHeight * offset / (float) range : 0);
        }
    };

    public RecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    /** Inflates the scroller's layout into it and takes its bubble (a TextView) and handle. */
    public void setViewsToUse(int layoutResId, int bubbleResId, int handleResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        mBubble = (TextView) findViewById(bubbleResId);
        mHandle = findViewById(handleResId);
        mBubble.setVisibility(INVISIBLE);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHandle == null || mRecyclerView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch in the handle's column starts a drag.
                if (event.getX() < mHandle.getX() - mHandle.getPaddingLeft()) {
                    return false;
                }
                mHandle.setSelected(true);
                mBubble.setVisibility(VISIBLE);
                // fall through: the list jumps to where the finger went down
            case MotionEvent.ACTION_MOVE:
                setPosition(event.getY());
                scrollListTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandle.setSelected(false);
                mBubble.setVisibility(INVISIBLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollListTo(float y) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        // A handle at either end means the first or the last item.
        float proportion;
        if (mHandle.getY() == 0) {
            proportion = 0;
        } else if (mHandle.getY() + mHandle.getHeight() >= mHeight) {
            proportion = 1;
        } else {
            proportion = y / mHeight;
        }
        int position = (int) clamp(proportion * count, 0, count - 1);
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        if (adapter instanceof BubbleTextGetter) {
            mBubble.setText(((BubbleTextGetter) adapter).getTextToShowInBubble(position));
        }
    }

    /** Puts the handle's middle at y and the bubble's bottom there, both kept inside the view. */
    private void setPosition(float y) {
        int handleHeight = mHandle.getHeight();
        mHandle.setY(clamp(y - handleHeight / 2f, 0, mHeight - handleHeight));
        int bubbleHeight = mBubble.getHeight();
        mBubble.setY(clamp(y - bubbleHeight, 0, mHeight - bubbleHeight - handleHeight / 2f));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Implemented by the list's adapter: the bubble's text for an item, e.g. its first letter. */
    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }
}
