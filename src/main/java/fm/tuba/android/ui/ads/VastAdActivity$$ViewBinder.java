/*
 * Binds the ad screen's views to VastAdActivity. bind looks up each required view in the inflated
 * layout by id and stores it in the activity field of the same purpose, casting it when the field
 * has a concrete widget type. unbind nulls the same six fields so the activity stops holding the
 * views.
 */
package fm.tuba.android.ui.ads;

import android.view.View;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class VastAdActivity$$ViewBinder<T extends VastAdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a layout that lacks the id fails here with a
    // message pointing at the activity field.
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.videoView, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.secondsLeftTextView, "field 'mSecondsLeftTextView'");
    target.mSecondsLeftTextView = finder.castView(view, R.id.secondsLeftTextView, "field 'mSecondsLeftTextView'");
    view = finder.findRequiredView(source, R.id.disable_ads_button, "field 'mDisableAdsButton'");
    target.mDisableAdsButton = view;
    view = finder.findRequiredView(source, R.id.ad_header, "field 'mHeader'");
    target.mHeader = view;
    view = finder.findRequiredView(source, R.id.mute_toggle, "field 'mMuteToggle'");
    target.mMuteToggle = finder.castView(view, R.id.mute_toggle, "field 'mMuteToggle'");
  }

  @Override
  public void unbind(T target) {
    target.mVideoView = null;
    target.mProgressBar = null;
    target.mSecondsLeftTextView = null;
    target.mDisableAdsButton = null;
    target.mHeader = null;
    target.mMuteToggle = null;
  }
}
