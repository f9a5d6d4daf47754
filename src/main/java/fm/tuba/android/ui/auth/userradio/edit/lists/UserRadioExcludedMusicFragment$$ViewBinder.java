/*
 * Connects the excluded-music fragment's pager, tab strip, toolbar and app bar fields to views
 * found by resource id in a given source, casting each one to its field's type. unbind nulls all
 * four again.
 */
package fm.tuba.android.ui.auth.userradio.edit.lists;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import fm.tuba.android.R;

/** @noinspection ALL*/
public class UserRadioExcludedMusicFragment$$ViewBinder<T extends UserRadioExcludedMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each find and cast shares an id and field description, so a failure names the field whose
    // view is missing or of the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mTabs = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
  }
}
