/*
 * Looks up the six child views of a favourite row by id and assigns them to the holder's fields,
 * then nulls them all on unbind.
 */
package fm.tuba.android.ui.auth.favourites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class FavouritesAdapter$FavouriteHolder$$ViewBinder<T extends FavouritesAdapter.FavouriteHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each lookup is required, so a row layout missing any of these ids fails binding, and the
    // quoted field name describes which one.
    view = finder.findRequiredView(source, R.id.item_imageview, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.item_imageview, "field 'mCover'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.item_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.item_action_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.item_action_icon, "field 'mIcon'");
    // The two wrappers are kept as plain View, so they need no cast.
    view = finder.findRequiredView(source, R.id.item_action_icon_wrapper, "field 'mActionWrapper'");
    target.mActionWrapper = view;
    view = finder.findRequiredView(source, R.id.item_radio_action_button_wrapper, "field 'mRadioActionButtonWrapper'");
    target.mRadioActionButtonWrapper = view;
    view = finder.findRequiredView(source, R.id.item_play_button, "field 'mPlayButton'");
    target.mPlayButton = finder.castView(view, R.id.item_play_button, "field 'mPlayButton'");
  }

  /**
   * No superclass binder is involved, so only these fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mCover = null;
    target.mName = null;
    target.mIcon = null;
    target.mActionWrapper = null;
    target.mRadioActionButtonWrapper = null;
    target.mPlayButton = null;
  }
}
