/*
 * Copies the list view from the inflated layout into a PlayerListFragment's mRecyclerView, failing
 * if the layout lacks that id.
 */
package fm.tuba.android.ui.player;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class PlayerListFragment$$ViewBinder<T extends PlayerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    // Clearing the field drops the fragment's reference to the view.
    target.mRecyclerView = null;
  }
}
