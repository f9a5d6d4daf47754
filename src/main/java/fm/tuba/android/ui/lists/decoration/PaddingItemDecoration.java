/*
 * Adds extra space above the first item and below the last item of a RecyclerView, but only when
 * UIUtils reports both a large-or-bigger screen and landscape orientation.
 */
package fm.tuba.android.ui.lists.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration {
	private static final String TAG = "n7.PaddingItemDecoration";
	/**
	 * Pixels added to the existing offsets, not put in their place; a single-item list gets it on
	 * both top and bottom.
	 */
	private final int size;

	public PaddingItemDecoration(int size) {
		this.size = size;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The base call fills outRect first, so the padding adds to whatever offset is already
		// there; with size 16 and a top of 0, the first item's top becomes 16.
		super.getItemOffsets(outRect, view, parent, state);
		if (UIUtils.isLargeOrBigger() && UIUtils.isLandscape()) {
			Logg.d(TAG, "Applying margin");
			if (parent.getChildAdapterPosition(view) == 0) {
				Logg.d(TAG, "Top margin is " + outRect.top);
				outRect.top += size;
				Logg.d(TAG, "Top margin after change is " + outRect.top);
			}
			if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
				Logg.d(TAG, "Bottom margin is " + outRect.bottom);
				outRect.bottom += size;
				Logg.d(TAG, "Bottom margin after change is " + outRect.bottom);
			}
		}
	}
}
