/*
 * Untyped click callback from view holders, carrying only the view and position.
 */
package fm.tuba.android.ui.lists.adapter;

import android.view.View;

public interface OnItemClickedListener {
    void onItemClicked(View view, int position);
}
