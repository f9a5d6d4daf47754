/*
 * Copies view references out of an inflated player layout into the fields of a PlayerFragment, and
 * clears them again. bind looks up each view by its resource id through the ButterKnife Finder,
 * where findRequiredView throws if the id is absent and uses the quoted field name in the message.
 * Fields typed as a specific widget go through castView, while plain View fields are assigned
 * directly. unbind nulls the same thirteen fields that bind fills.
 */
package fm.tuba.android.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class PlayerFragment$$ViewBinder<T extends fm.tuba.android.ui.player.PlayerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this, rootView) in the fragment's onCreateView, with source
   * being the inflated root. Every lookup must succeed before onCreateView goes on to attach
   * listeners to these fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.playpause_button, "field 'mPlayPauseButton'");
    target.mPlayPauseButton = finder.castView(view, R.id.playpause_button, "field 'mPlayPauseButton'");
    // The fragment only fades, shows, hides or sets click listeners on this view and the four
    // assigned without castView below, so View is enough for them.
    view = finder.findRequiredView(source, R.id.playpause_progress, "field 'mPlayPauseProgress'");
    target.mPlayPauseProgress = view;
    view = finder.findRequiredView(source, R.id.share_button, "field 'mShareButton'");
    target.mShareButton = finder.castView(view, R.id.share_button, "field 'mShareButton'");
    view = finder.findRequiredView(source, R.id.list_button, "field 'mListButton'");
    target.mListButton = finder.castView(view, R.id.list_button, "field 'mListButton'");
    view = finder.findRequiredView(source, R.id.add_similar_toggle, "field 'mAddSimilarToggle'");
    target.mAddSimilarToggle = finder.castView(view, R.id.add_similar_toggle, "field 'mAddSimilarToggle'");
    view = finder.findRequiredView(source, R.id.artist_tv, "field 'mArtistTextView'");
    target.mArtistTextView = finder.castView(view, R.id.artist_tv, "field 'mArtistTextView'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title_tv, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.cover_iv, "field 'mCoverView'");
    target.mCoverView = finder.castView(view, R.id.cover_iv, "field 'mCoverView'");
    view = finder.findRequiredView(source, R.id.user_radio_controls, "field 'mUserRadioControls'");
    target.mUserRadioControls = view;
    view = finder.findRequiredView(source, R.id.edit_radio_button, "field 'mEditRadioButton'");
    target.mEditRadioButton = view;
    view = finder.findRequiredView(source, R.id.do_not_play_button, "field 'mDoNotPlayThisButton'");
    target.mDoNotPlayThisButton = view;
    view = finder.findRequiredView(source, R.id.separator, "field 'mSeparator'");
    target.mSeparator = view;
  }

  /**
   * Nulls every field bind filled, in the same order, so the fragment no longer holds the views of
   * the discarded layout.
   */
  @Override public void unbind(T target) {
    target.mPlayPauseButton = null;
    target.mPlayPauseProgress = null;
    target.mShareButton = null;
    target.mListButton = null;
    target.mAddSimilarToggle = null;
    target.mArtistTextView = null;
    target.mTitleTextView = null;
    target.mProgressBar = null;
    target.mCoverView = null;
    target.mUserRadioControls = null;
    target.mEditRadioButton = null;
    target.mDoNotPlayThisButton = null;
    target.mSeparator = null;
  }
}
