/*
 * Binds the fast scroller view of an ArtistRadioRecyclerFragment after the base binder has bound
 * the title, more and recycler views, and clears it again on unbind. findRequiredView fails if the
 * layout has no fastscroller id.
 */
package fm.tuba.android.ui.lists;

import android.view.View;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class ArtistRadioRecyclerFragment$$ViewBinder<T extends ArtistRadioRecyclerFragment> extends BaseRecyclerFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.fastscroller, "field 'mFastScroller'");
    target.mFastScroller = finder.castView(view, R.id.fastscroller, "field 'mFastScroller'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mFastScroller = null;
  }
}
