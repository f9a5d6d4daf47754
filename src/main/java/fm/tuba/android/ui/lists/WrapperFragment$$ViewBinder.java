/*
 * Looks up the searchbar and tabs views in the given source and stores them as the target
 * fragment's toolbar and tab layout. findRequiredView fails if either id is absent from the
 * layout.
 */
package fm.tuba.android.ui.lists;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import fm.tuba.android.R;

public class WrapperFragment$$ViewBinder<T extends WrapperFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.searchbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.searchbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tabs, "field 'mTabLayout'");
  }

  /**
   * Clears both references so the fragment stops holding its views once they are torn down.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTabLayout = null;
  }
}
