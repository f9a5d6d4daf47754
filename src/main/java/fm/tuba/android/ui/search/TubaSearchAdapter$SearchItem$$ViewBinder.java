/*
 * Fills the name text and the divider that every search row shares, looking both up in the row
 * view. findRequiredView fails with the quoted field description when an id is missing. unbind
 * nulls both fields so the holder drops its view references.
 */
package fm.tuba.android.ui.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class TubaSearchAdapter$SearchItem$$ViewBinder<T extends TubaSearchAdapter.SearchItem> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mStationName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_item_name, "field 'mStationName'"), R.id.search_item_name, "field 'mStationName'");
        target.mDivider = (View) finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    }

    @Override
    public void unbind(T target) {
        target.mStationName = null;
        target.mDivider = null;
    }
}
