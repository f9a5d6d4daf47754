/*
 * Wires the views of a recent-radio card to its holder. bind looks up five required views by
 * resource id in the source and casts each into the matching holder field. unbind clears those
 * same fields so the holder stops referencing the views. The quoted field names are used only in
 * the failure message when a view is missing or has the wrong type.
 */
package fm.tuba.android.ui.lists.sidelists.adapter;

import android.view.View;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class RecentRadiosAdapter$RecentRadioHolder$$ViewBinder<T extends RecentRadiosAdapter.RecentRadioHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View)finder.findRequiredView(source, R.id.item_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.item_name, "field 'mName'");
    view = (View)finder.findRequiredView(source, R.id.item_imageview, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.item_imageview, "field 'mImageView'");
    view = (View)finder.findRequiredView(source, R.id.recent_card, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.recent_card, "field 'mCardView'");
    view = (View)finder.findRequiredView(source, R.id.item_live_station_tv, "field 'mLiveText'");
    target.mLiveText = finder.castView(view, R.id.item_live_station_tv, "field 'mLiveText'");
    view = (View)finder.findRequiredView(source, R.id.now_playing_overlay, "field 'mJumpingBars'");
    target.mJumpingBars = finder.castView(view, R.id.now_playing_overlay, "field 'mJumpingBars'");
  }

  /**
   * Clears every field that bind sets, so a field added to bind needs a matching null assignment
   * here.
   */
  @Override
  public void unbind(T target) {
    target.mName = null;
    target.mImageView = null;
    target.mCardView = null;
    target.mLiveText = null;
    target.mJumpingBars = null;
  }
}
