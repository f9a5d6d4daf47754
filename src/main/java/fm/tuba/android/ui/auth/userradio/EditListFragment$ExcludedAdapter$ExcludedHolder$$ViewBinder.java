/*
 * Connects each row holder of the fragment's removal list to its views: bind finds five required
 * views in the row and casts each into its field, and unbind nulls them all so the holder keeps no
 * view references.
 */
package fm.tuba.android.ui.auth.userradio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class EditListFragment$ExcludedAdapter$ExcludedHolder$$ViewBinder<T extends fm.tuba.android.ui.auth.userradio.EditListFragment.ExcludedAdapter.ExcludedHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.item_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.item_remove, "field 'mRemove'");
    target.mRemove = finder.castView(view, R.id.item_remove, "field 'mRemove'");
    // The field mDetails is fed from the id item_excluded_artist_name; bindSong writes the song's
    // artist name into it.
    view = finder.findRequiredView(source, R.id.item_excluded_artist_name, "field 'mDetails'");
    target.mDetails = finder.castView(view, R.id.item_excluded_artist_name, "field 'mDetails'");
    // The play button, cover and details views are bound even where the holder hides them, since
    // the same row layout serves both artists and songs.
    view = finder.findRequiredView(source, R.id.item_play_button, "field 'mPlayButton'");
    target.mPlayButton = finder.castView(view, R.id.item_play_button, "field 'mPlayButton'");
    view = finder.findRequiredView(source, R.id.item_imageview, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.item_imageview, "field 'mCover'");
  }

  /**
   * Clears the same five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mRemove = null;
    target.mDetails = null;
    target.mPlayButton = null;
    target.mCover = null;
  }
}
