/*
 * Binds the favourites fragment's toolbar and empty-state view from its layout on top of the base
 * list bindings, and clears them on unbind.
 */
package fm.tuba.android.ui.auth.favourites;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.ui.lists.BaseRecyclerFragment$$ViewBinder;

public class FavouriteRecyclerFragment$$ViewBinder<T extends FavouriteRecyclerFragment> extends BaseRecyclerFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base list fields are bound first; the lookups here are required, so a layout lacking either
    // id fails binding.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mToolbar = null;
    target.mEmpty = null;
  }
}
