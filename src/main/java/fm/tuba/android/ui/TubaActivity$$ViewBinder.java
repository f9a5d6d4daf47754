/*
 * Copies the views of the activity's layout into the activity's package-visible fields, and clears
 * them again. bind looks up each view by id in the source and fails if it is missing, casting it
 * where the field's type is narrower than View. unbind nulls the same four fields so the activity
 * no longer holds the views.
 */
package fm.tuba.android.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;

import fm.tuba.android.R;

public class TubaActivity$$ViewBinder<T extends TubaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container_main, "field 'mMainContainer'");
        target.mMainContainer = view;
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
        // castView narrows the found View to the field's DrawerLayout type, using the same id and
        // field description that findRequiredView uses in its error message.
        target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
        view = finder.findRequiredView(source, R.id.premium_footer, "field 'mPremiumFooter'");
        target.mPremiumFooter = view;
        view = finder.findRequiredView(source, R.id.navigation_view, "field 'mNavView'");
        target.mNavView = finder.castView(view, R.id.navigation_view, "field 'mNavView'");
    }

    @Override
    public void unbind(T target) {
        target.mMainContainer = null;
        target.mDrawerLayout = null;
        target.mPremiumFooter = null;
        target.mNavView = null;
    }
}
