/*
 * Binds the promo-station holder's views. The base card binder runs first, then four required
 * views are looked up by id and cast into the holder's own fields. unbind clears the base fields
 * and then these four.
 */
package fm.tuba.android.ui.lists.sidelists.adapter;

import android.view.View;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class TubaStationsMiniAdapter$TubaStationsViewHolder$$ViewBinder<T extends TubaStationsMiniAdapter.TubaStationsViewHolder> extends CardViewHolder$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the fields declared in the base holder are set before the subclass fields.
    super.bind(finder, target, source);
    View view;
    view = (View)finder.findRequiredView(source, R.id.item_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.item_name, "field 'mName'");
    view = (View)finder.findRequiredView(source, R.id.item_imageview, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.item_imageview, "field 'mImageView'");
    view = (View)finder.findRequiredView(source, R.id.item_cardview, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.item_cardview, "field 'mCardView'");
    view = (View)finder.findRequiredView(source, R.id.item_live_station_tv, "field 'mLiveText'");
    target.mLiveText = finder.castView(view, R.id.item_live_station_tv, "field 'mLiveText'");
  }

  @Override
  public void unbind(T target) {
    // Clears the base holder's fields before this class's own.
    super.unbind(target);
    target.mName = null;
    target.mImageView = null;
    target.mCardView = null;
    target.mLiveText = null;
  }
}
