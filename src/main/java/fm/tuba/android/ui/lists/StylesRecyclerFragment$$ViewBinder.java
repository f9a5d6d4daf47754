/*
 * Binds and releases StylesRecyclerFragment's fast scroller view, on top of the base binder's
 * fields.
 */
package fm.tuba.android.ui.lists;

import android.view.View;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.ui.lists.alphabetic.RecyclerViewFastScroller;

public class StylesRecyclerFragment$$ViewBinder<T extends StylesRecyclerFragment> extends BaseRecyclerFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder's views are bound first, so the inherited fields are ready before the
    // scroller is looked up.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.fastscroller, "field 'mFastScroller'");
    // findRequiredView fails when the layout has no view with R.id.fastscroller, so that layout
    // must include one.
    target.mFastScroller = (RecyclerViewFastScroller) finder.castView(view, R.id.fastscroller, "field 'mFastScroller'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The reference is cleared after the base unbind so the fragment does not keep the detached
    // view.
    target.mFastScroller = null;
  }
}
