/*
 * Connects a header row holder to its views. bind first lets the shared row binder fill the name
 * and divider, then finds the required header image view and casts it to ImageView. unbind clears
 * the fields in the same order.
 */
package fm.tuba.android.ui.search;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class TubaSearchAdapter$HeaderSearchItem$$ViewBinder<T extends TubaSearchAdapter.HeaderSearchItem> extends TubaSearchAdapter$SearchItem$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.mImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_item_header_iv, "field 'mImageView'"), R.id.search_item_header_iv, "field 'mImageView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mImageView = null;
    }
}
