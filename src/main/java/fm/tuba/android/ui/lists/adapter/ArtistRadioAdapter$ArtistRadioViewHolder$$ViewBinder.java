/*
 * Binds the item layout's name text view and image view onto an artist radio view holder;
 * findRequiredView fails if either id is missing.
 */
package fm.tuba.android.ui.lists.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class ArtistRadioAdapter$ArtistRadioViewHolder$$ViewBinder<T extends ArtistRadioAdapter.ArtistRadioViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.item_name, "field 'mName'");
    view = (View) finder.findRequiredView(source, R.id.item_imageview, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.item_imageview, "field 'mImageView'");
  }

  /**
   * Clears both references once the holder's views are released.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mImageView = null;
  }
}
