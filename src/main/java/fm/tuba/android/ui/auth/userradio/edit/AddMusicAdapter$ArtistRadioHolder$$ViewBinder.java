/*
 * Binds the views of one artist row to its holder. bind looks up the name text, remove icon,
 * separator and shadow under the given source through ButterKnife's finder, and casts the first
 * two to their widget types. unbind sets all four fields back to null, so the holder keeps no view
 * references after it is released.
 */
package fm.tuba.android.ui.auth.userradio.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class AddMusicAdapter$ArtistRadioHolder$$ViewBinder<T extends
        AddMusicAdapter.ArtistRadioHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder,
                     final T target,
                     Object source) {
        // findRequiredView gets the field description so that a missing id can be reported by
        // field name. castView then casts the view to the field's type.
        target.mName = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.item_artist_name, "field 'mName'"),
                R.id.item_artist_name, "field 'mName'");
        target.mItemRemove = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.item_remove, "field 'mItemRemove'"),
                R.id.item_remove, "field 'mItemRemove'");
        target.mSeparator = (View) finder.findRequiredView(
                source, R.id.item_artist_separator, "field 'mSeparator'");
        target.mShadow = (View) finder.findRequiredView(
                source, R.id.item_shadow, "field 'mShadow'");
    }

    @Override
    public void unbind(T target) {
        target.mName = null;
        target.mItemRemove = null;
        target.mSeparator = null;
        target.mShadow = null;
    }
}
