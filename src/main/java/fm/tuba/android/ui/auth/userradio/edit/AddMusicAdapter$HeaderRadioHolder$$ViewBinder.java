/*
 * Binds the views of a section header row to its holder. bind resolves the icon, title, add label
 * and shadow by id from the source through ButterKnife's finder, and unbind clears the same four
 * fields. Every lookup is required, so a header layout that lacks any of these ids fails at
 * binding time rather than when the holder first uses the view.
 */
package fm.tuba.android.ui.auth.userradio.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class AddMusicAdapter$HeaderRadioHolder$$ViewBinder<T extends
        AddMusicAdapter.HeaderRadioHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder,
                     T target,
                     Object source) {
        target.mHeaderIcon = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.item_header_icon, "field 'mHeaderIcon'"),
                R.id.item_header_icon, "field 'mHeaderIcon'");
        target.mHeaderName = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.item_header_name, "field 'mHeaderName'"),
                R.id.item_header_name, "field 'mHeaderName'");
        target.mHeaderAdd = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.item_header_add, "field 'mHeaderAdd'"),
                R.id.item_header_add, "field 'mHeaderAdd'");
        // The shadow is kept as a plain View, so it needs no cast.
        target.mShadow = (View) finder.findRequiredView(
                source, R.id.item_shadow, "field 'mShadow'");
    }

    @Override
    public void unbind(T target) {
        target.mHeaderIcon = null;
        target.mHeaderName = null;
        target.mHeaderAdd = null;
        target.mShadow = null;
    }
}
