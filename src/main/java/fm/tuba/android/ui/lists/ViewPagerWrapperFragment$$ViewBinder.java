/*
 * Binds ViewPagerWrapperFragment's pager view from R.id.viewPager and clears the reference on
 * unbind.
 */
package fm.tuba.android.ui.lists;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class ViewPagerWrapperFragment$$ViewBinder<T extends ViewPagerWrapperFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails if the inflated layout lacks the viewPager id.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
