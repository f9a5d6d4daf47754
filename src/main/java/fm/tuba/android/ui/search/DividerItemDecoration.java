/*
 * Draws a divider drawable between the items of a RecyclerView and reserves room for it. The
 * orientation picks both the edge that gets the gap in getItemOffsets and the drawing pass that
 * onDraw runs, so the space reserved matches the space painted.
 */
package fm.tuba.android.ui.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  public static final int VERTICAL_LIST = 1;
  public static final int HORIZONTAL_LIST = 0;
  /**
   * One instance serves every divider, because setBounds is called for each child just before
   * draw.
   */
  private final Drawable mDivider;
  private int mOrientation;

  public DividerItemDecoration(Context context, int orientation) {
    mDivider = ContextCompat.getDrawable(context, R.drawable.divider);
    setOrientation(orientation);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent) {
    if (mOrientation == VERTICAL_LIST) {
      drawVertical(c, parent);
    } else {
      drawHorizontal(c, parent);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

    // Adds the gap after each item: below it for a vertical list, to its right otherwise. The gap
    // is sized by the divider's intrinsic height or width, so the drawing passes paint exactly
    // into it.
    if (mOrientation == VERTICAL_LIST) {
      outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
    }
  }

  public void setOrientation(int orientation) {
    // Rejects anything but 0 or 1 before storing, so the constructor also throws on a bad value.
    if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
      throw new IllegalArgumentException("invalid orientation");
    }
    mOrientation = orientation;
  }

  public void drawVertical(Canvas c, RecyclerView parent) {
    final int childCount = parent.getChildCount();

    // Every visible child gets a divider. Each divider sits at a
    // child's bottom edge, after its bottom margin.
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      final int left = parent.getPaddingLeft() + child.getPaddingLeft();
      final int right =
          parent.getWidth() - child.getPaddingRight() - parent.getPaddingRight();
      // Example: a child bottom of 200 and a bottomMargin of 8 give a top of 208; with a 2 px
      // divider, bottom is 210.
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + mDivider.getIntrinsicHeight();

      mDivider.setBounds(left, top, right, bottom);
      mDivider.draw(c);
    }
  }

  public void drawHorizontal(Canvas c, RecyclerView parent) {
    // Every vertical divider spans the parent's height inside its padding, the same for each
    // child, so this is computed once before the loop.
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      final int left = child.getRight() + params.rightMargin;
      final int right = left + mDivider.getIntrinsicWidth();

      mDivider.setBounds(left, top, right, bottom);
      mDivider.draw(c);
    }
  }
}
