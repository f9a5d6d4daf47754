/*
 * Binds a community-station row. The base binder fills the name and divider first, then the
 * required username view is found and cast to TextView. unbind clears the base fields and then the
 * username.
 */
package fm.tuba.android.ui.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class TubaSearchAdapter$SearchItemUserRadio$$ViewBinder<T extends TubaSearchAdapter.SearchItemUserRadio> extends TubaSearchAdapter$SearchItem$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.mUserName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_item_username, "field 'mUserName'"), R.id.search_item_username, "field 'mUserName'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mUserName = null;
    }
}
