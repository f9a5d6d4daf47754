/*
 * Connects EditListFragment to its layout: bind finds the required recyclerView in the source and
 * stores it in mRecyclerView, and unbind clears that reference.
 */
package fm.tuba.android.ui.auth.userradio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class EditListFragment$$ViewBinder<T extends fm.tuba.android.ui.auth.userradio.EditListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error Butter Knife raises when the view is
    // absent.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
