/*
 * ButterKnife binder for DayPopularStyleHolder. It first binds the parent's mLayout through super,
 * then finds and casts the name, image and card views by their shared item ids. Each lookup is
 * required, so a layout without item_name, item_imageview or item_cardview fails during binding.
 * unbind reverses this and clears all four fields.
 */
package fm.tuba.android.ui.lists.sidelists.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class DayPopularStyleMiniAdapter$DayPopularStyleHolder$$ViewBinder<T extends DayPopularStyleMiniAdapter.DayPopularStyleHolder>
        extends CardViewHolder$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Delegating first ensures the shared mLayout field is bound for this holder as well.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.item_name, "field 'mName'");
        target.mName = (TextView) finder.castView(view, R.id.item_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.item_imageview, "field 'mImageView'");
        target.mImageView = (ImageView) finder.castView(view, R.id.item_imageview, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.item_cardview, "field 'mCardView'");
        target.mCardView = (CardView) finder.castView(view, R.id.item_cardview, "field 'mCardView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mName = null;
        target.mImageView = null;
        // After unbind the holder's view fields are null, so bind must not run on it again until
        // it is rebound.
        target.mCardView = null;
    }
}
