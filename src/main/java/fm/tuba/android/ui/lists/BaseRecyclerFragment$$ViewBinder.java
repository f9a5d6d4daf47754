/*
 * Copies the title, more and recycler views from the inflated layout into a BaseRecyclerFragment's
 * fields, and nulls them on unbind. Each lookup uses findRequiredView, so a layout missing any of
 * these ids fails at bind time. Subclass binders call this bind and unbind first.
 */
package fm.tuba.android.ui.lists;

import android.view.View;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class BaseRecyclerFragment$$ViewBinder<T extends BaseRecyclerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mMore = null;
    target.mRecyclerView = null;
  }
}
