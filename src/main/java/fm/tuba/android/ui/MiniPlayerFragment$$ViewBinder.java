/*
 * Connects a MiniPlayerFragment to the six views in its inflated layout and later disconnects it.
 * `bind` finds each view by id in the root view passed to ButterKnife and casts it to the field's
 * type. `unbind` clears the same six fields.
 */
package fm.tuba.android.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class MiniPlayerFragment$$ViewBinder<T extends fm.tuba.android.ui.MiniPlayerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView looks the view up in source and castView converts it to the
   * field's type. The quoted field name goes into the exception ButterKnife throws if the id is
   * absent or the view has another type, so a layout edit fails at bind time rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.miniplayer_station_name, "field 'mRadioNameTextView'");
    target.mRadioNameTextView = (TextView) finder.castView(view, R.id.miniplayer_station_name, "field 'mRadioNameTextView'");
    view = finder.findRequiredView(source, R.id.miniplayer_song, "field 'mTrackNameTextView'");
    target.mTrackNameTextView = (TextView) finder.castView(view, R.id.miniplayer_song, "field 'mTrackNameTextView'");
    view = finder.findRequiredView(source, R.id.miniplayer_play_control, "field 'mPlayPauseButton'");
    target.mPlayPauseButton = (ImageView) finder.castView(view, R.id.miniplayer_play_control, "field 'mPlayPauseButton'");
    view = finder.findRequiredView(source, R.id.miniplayer_cover, "field 'mCoverView'");
    target.mCoverView = (ImageView) finder.castView(view, R.id.miniplayer_cover, "field 'mCoverView'");
    view = finder.findRequiredView(source, R.id.miniplayer_favourite, "field 'mFavouriteButton'");
    target.mFavouriteButton = (ImageView) finder.castView(view, R.id.miniplayer_favourite, "field 'mFavouriteButton'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = (FrameLayout) finder.castView(view, R.id.progress, "field 'mProgress'");
  }

  /**
   * Sets every bound field back to null so the fragment stops referring to views of a layout that
   * has been torn down.
   */
  @Override public void unbind(T target) {
    target.mRadioNameTextView = null;
    target.mTrackNameTextView = null;
    target.mPlayPauseButton = null;
    target.mCoverView = null;
    target.mFavouriteButton = null;
    target.mProgress = null;
  }
}
