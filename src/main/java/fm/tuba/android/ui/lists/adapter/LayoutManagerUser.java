/*
 * Lets an adapter be handed a new layout manager after construction.
 */
package fm.tuba.android.ui.lists.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface LayoutManagerUser {
    void setLayoutManager(RecyclerView.LayoutManager layoutManager);
}
