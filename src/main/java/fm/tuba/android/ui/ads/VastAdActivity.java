/*
 * Plays one VAST video ad full screen while the app's own player is disabled and paused, then
 * re-enables that player. onCreate reads the ad from the intent and starts the VideoView.
 * onPrepared applies the mute setting, reveals the ad controls, posts impression and start
 * tracking once and starts a 200 ms polling task on a single-thread executor. That task updates
 * the seconds-left label, posts quartile events as playback passes 25, 50 and 75 percent, and
 * records the furthest position reached, which onResume and saved state use to seek back.
 * onCompletion reports completion, resumes the app player and launches an optional follow-up
 * intent.
 */
package fm.tuba.android.ui.ads;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.ads.AdController;
import fm.tuba.android.ads.AdModelUtils;
import fm.tuba.android.ads.ProgressState;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.result.VAST.VAST;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.PremiumActivity;
import fm.tuba.android.util.Logg;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VastAdActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {

    public static final String STATE_MUTED = "muted";

    private static final String TAG = "VastAdActivity";

    private static final String STATE_POSITION = "position";
    private static final String STATE_PROGRESS_STATE = "progressState";
    private static final String STATE_PROGRESS_CIRCLE_VISIBLE = "progressCircleVisible";
    private static final String STATE_START_TRACKED = "startTracked";

    /**
     * Key for the serialized VAST.Ad to play; without it, or without a creative and media file,
     * onCreate finishes at once.
     */
    public static final String EXTRA_AD = "fm.tuba.android.EXTRA_AD";
    /**
     * Key for an optional Intent that onCompletion starts after finishing; the purchase and
     * missing-ad paths finish without starting it.
     */
    public static final String EXTRA_NEXT_INTENT = "fm.tuba.android.EXTRA_NEXT_INTENT";

    private final TubaPlayerController mTubaPlayerController = TubaPlayerController.getInstance();

    protected VideoView mVideoView;
    protected View mDisableAdsButton, mProgressBar, mHeader;
    protected TextView mSecondsLeftTextView;
    protected ToggleButton mMuteToggle;

    private VAST.Ad mAd;
    private VAST.Ad.InLine.Creatives.Creative mCreative;

    private AdController mAdController;

    /**
     * Single worker thread for the progress poll; onDestroy shuts it down, after which it accepts
     * no new tasks.
     */
    private final ScheduledThreadPoolExecutor mProgressExecutor = new ScheduledThreadPoolExecutor(1);
    private ScheduledFuture mProgressScheduledFuture;

    /**
     * Furthest playback position the poll has seen, in milliseconds; onResume and restored state
     * seek to it.
     */
    private int mCurrentPosition;
    /**
     * The next quartile milestone still awaited, not the last one passed: FIRST_QUARTILE means the
     * 25 percent event is pending, and FOURTH_QUARTILE means all three have been posted.
     */
    private ProgressState mProgressState = ProgressState.FIRST_QUARTILE;
    /**
     * Whether the loading spinner shows, kept so a recreated activity restores the same
     * visibility.
     */
    private boolean mProgressCircleVisible = true;
    /**
     * Makes impression, creativeView and start post once per ad even when onPrepared runs again
     * after recreation; it is saved with the instance state.
     */
    private boolean mStartTracked;
    /**
     * Null until onPrepared runs, which is why the mute listener checks it and onPrepared applies
     * the toggle state itself.
     */
    private MediaPlayer mMediaPlayer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        Logg.d(TAG, "onCreate " + savedInstanceState);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_vast);
        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            AnalyticsUtils.reportScreenView(getString(R.string.analytics_screen_ad));
        }

        mAd = (VAST.Ad) getIntent().getSerializableExtra(EXTRA_AD);
        mCreative = AdModelUtils.getFirstCreative(mAd);
        final VAST.Ad.InLine.Creatives.Creative.Linear.MediaFiles.MediaFile mediaFile =
                AdModelUtils.getFirstMediaFile(mCreative);
        // If any of these is missing (as when resume() reopens an interrupted ad), the tuba player
        // is enabled again and the activity finishes without setting up the video.
        if (mAd == null || mCreative == null || mediaFile == null) {
            Logg.e(TAG, "Null ad!");
            mTubaPlayerController.enable();
            finish();
        } else {
            mAdController = AdController.getInstance();
            mAdController.resetCounters();

            // Set up ui
            mDisableAdsButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The request code is not checked: onActivityResult treats any RESULT_OK as a
                    // completed purchase.
                    startActivityForResult(new Intent(VastAdActivity.this, PremiumActivity.class), 1);
                }
            });
            mMuteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setVolume can throw IllegalStateException when the player is not in a usable
                    // state; the tracking event after it inside the try is then skipped too.
                    try {
                        if (isChecked) {
                            if (mMediaPlayer != null) mMediaPlayer.setVolume(0, 0);
                            mAdController.postTrackingEvent(mCreative, AdModelUtils.TrackingEventType.MUTE);
                        } else {
                            if (mMediaPlayer != null) mMediaPlayer.setVolume(1, 1);
                            mAdController.postTrackingEvent(mCreative, AdModelUtils.TrackingEventType.UNMUTE);
                        }
                    } catch (IllegalStateException e) {
                        Logg.w(TAG, "Illegal MediaPlayer state for setVolume()", e);
                    }
                }
            });

            // Start the video
            mVideoView.setVideoURI(Uri.parse(mediaFile.getValue()));
            mVideoView.requestFocus();
            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnCompletionListener(this);

            // Disable the tuba player
            mTubaPlayerController.disable();
            mTubaPlayerController.pause();

            if (savedInstanceState != null) {
                // Runs after setVideoURI so the restored seek applies to this video; the framework
                // may call it again after onStart with the same values.
                onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logg.d(TAG, "Activity result: " + resultCode);

        // If user has paid, just close the ad
        if (resultCode == RESULT_OK) {
            Logg.d(TAG, "Purchase success, hiding ad");
            mTubaPlayerController.enable();
            finish();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        mVideoView.pause();
        // With the poll stopped, no label updates, quartile events or position changes happen
        // while the activity is hidden.
        stopProgressUpdate();
    }

    @Override protected void onResume() {
        super.onResume();
        Logg.d(TAG, "Resume seek: " + mCurrentPosition);
        // On the first resume mCurrentPosition is 0; later it is the furthest point reached, so
        // playback continues rather than restarting.
        mVideoView.seekTo(mCurrentPosition);
        mVideoView.start();
        startProgressUpdate();
    }

    @Override protected void onSaveInstanceState(Bundle savedInstanceState) {
        Logg.d(TAG, "Save instance state: " + mCurrentPosition);
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(STATE_POSITION, mCurrentPosition);
        savedInstanceState.putSerializable(STATE_PROGRESS_STATE, mProgressState);
        savedInstanceState.putBoolean(STATE_PROGRESS_CIRCLE_VISIBLE, mProgressCircleVisible);
        // Saved from the toggle rather than the player, since the player may not exist yet.
        savedInstanceState.putBoolean(STATE_MUTED, mMuteToggle.isChecked());
        savedInstanceState.putBoolean(STATE_START_TRACKED, mStartTracked);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mProgressState = (ProgressState) savedInstanceState.getSerializable(STATE_PROGRESS_STATE);
        mStartTracked = savedInstanceState.getBoolean(STATE_START_TRACKED, mStartTracked);

        mCurrentPosition = savedInstanceState.getInt(STATE_POSITION, mCurrentPosition);
        Logg.d(TAG, "Restore instance state: " + mCurrentPosition);
        mVideoView.seekTo(mCurrentPosition);

        mProgressCircleVisible = savedInstanceState.getBoolean(
                STATE_PROGRESS_CIRCLE_VISIBLE, mProgressCircleVisible);
        mProgressBar.setVisibility(mProgressCircleVisible ? View.VISIBLE : View.GONE);

        // Changing the toggle runs its listener, which posts MUTE or UNMUTE and sets the volume
        // only if a player is already held.
        mMuteToggle.setChecked(savedInstanceState.getBoolean(STATE_MUTED));
    }

    @Override public void onSeekComplete(MediaPlayer player) {
        // Hides the spinner once the seek lands, refreshes the label at once instead of waiting up
        // to 200 ms for the poll, and restarts playback.
        mProgressBar.setVisibility(View.GONE);
        mProgressCircleVisible = false;
        updateSecondsLeftText(mVideoView.getDuration(), mVideoView.getCurrentPosition());
        mVideoView.start();
    }

    @Override public void onPrepared(MediaPlayer mediaPlayer) {
        Logg.d(TAG, "Prepared");

        mMediaPlayer = mediaPlayer;
        try {
            // The toggle may already have been set from restored state before any player existed,
            // so its state is applied here.
            if (mMuteToggle.isChecked()) {
                mMediaPlayer.setVolume(0, 0);
            } else {
                mMediaPlayer.setVolume(1, 1);
            }
        } catch (IllegalStateException e) {
            Logg.w(TAG, "Illegal MediaPlayer state for setVolume()", e);
        }

        // Fade out progress, fade in ui
        mDisableAdsButton.animate().alpha(1);
        mHeader.animate().alpha(1);
        mProgressBar.animate().alpha(0);
        mProgressCircleVisible = false;

        // Set click listener for ad
        final String adClickUrl = AdModelUtils.getAdClickUrl(mCreative);
        // Without a click-through URL, touches on the video are left unhandled.
        if (adClickUrl != null) {
            final Uri videoClickUri = Uri.parse(adClickUrl);
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    Logg.d(TAG, "touch: " + event);
                    // Only the initial press opens the URL, so one tap sends a single view intent;
                    // the rest of the gesture is not consumed.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, videoClickUri);
                        startActivity(intent);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        // Start playing
        mVideoView.start();
        // Set up tracking
        if (!mStartTracked) {
            mStartTracked = true;
            mAdController.postImpression(mAd);
            mAdController.postTrackingEvent(mCreative, AdModelUtils.TrackingEventType.CREATIVE_VIEW);
            mAdController.postTrackingEvent(mCreative, AdModelUtils.TrackingEventType.START);
        }

        // onResume also calls this; startProgressUpdate cancels any running poll first, so only
        // one task polls at a time.
        startProgressUpdate();
    }

    @Override public void onCompletion(MediaPlayer player) {
        Logg.d(TAG, "Completion");
        // Stopping the poll first keeps later ticks from posting quartile events after COMPLETE.
        stopProgressUpdate();
        mVideoView.stopPlayback();
        mAdController.postTrackingEvent(mCreative, AdModelUtils.TrackingEventType.COMPLETE);
        mTubaPlayerController.enable();
        mTubaPlayerController.playPauseCurrent();
        // finish() only marks the activity to close; the method still runs to the end, so the
        // follow-up intent is started from the finishing activity.
        finish();
        Intent intent = getIntent();
        if (intent != null) {
            Intent nextIntent = intent.getParcelableExtra(EXTRA_NEXT_INTENT);
            if (nextIntent != null) {
                startActivity(nextIntent);
            }
        }
    }

    @Override public void onBackPressed() {
      // No back button on ad
    }

    @Override protected void onDestroy() {
        Logg.d(TAG, "Destroy");
        // Listeners are cleared before stopPlayback so the VideoView keeps no callbacks into a
        // destroyed activity.
        mVideoView.setOnCompletionListener(null);
        mVideoView.setOnPreparedListener(null);
        mVideoView.stopPlayback();
        // shutdownNow interrupts a running tick and drops pending ones; any later schedule on this
        // executor would be rejected.
        mProgressExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * This activity disables the app player in onCreate and re-enables it on completion, purchase
     * or missing ad, so a disabled player means an ad was interrupted; returns true only when it
     * launches the activity.
     */
    public static boolean resume(Activity activity) {
        Logg.d(TAG, "Try to resume ad");
        if (TubaPlayerController.getInstance().isDisabled()) {
            Logg.d(TAG, "Resuming");
            activity.startActivity(new Intent(activity, VastAdActivity.class));
            return true;
        }
        return false;
    }

    private void startProgressUpdate() {
        stopProgressUpdate();
        // Runs on the executor's thread every 200 ms starting immediately, which is why the label
        // update is posted to the view.
        mProgressScheduledFuture = mProgressExecutor.scheduleAtFixedRate(new Runnable() {
            @Override public void run() {
                final int duration = mVideoView.getDuration();
                final int currentPosition = mVideoView.getCurrentPosition();
                updateSecondsLeftText(duration, currentPosition);
                checkAndPostAdTrackingEvent(duration, currentPosition);

                // Update position
                synchronized (this) {
                    // Keeps the maximum: if the player briefly reports 0 after a seek while 12400
                    // is stored, 12400 stays, so the resume point never moves back.
                    if (currentPosition >= mCurrentPosition) {
                        mCurrentPosition = currentPosition;
                    }
                }
            }
        }, 0, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Advances at most one stage per call: each branch needs its stored stage, so a jump from 0 to
     * 90 percent posts first quartile now, midpoint on the next tick and third quartile on the one
     * after. With duration 30000, position 7500 gives 30000 >= 30000 and posts FIRST_QUARTILE,
     * 15000 posts MIDPOINT, 22500 posts THIRD_QUARTILE, and the state then rests at
     * FOURTH_QUARTILE. A zero or negative duration, as before preparation, posts nothing.
     */
    public void checkAndPostAdTrackingEvent(int duration, int currentPosition) {
        if (duration > 0) {
            if (mProgressState == ProgressState.THIRD_QUARTILE &&
                    (currentPosition * 4) >= ((duration * 3))) {
                mProgressState = ProgressState.FOURTH_QUARTILE;
                mAdController.postTrackingEvent(mCreative, AdModelUtils.TrackingEventType.THIRD_QUARTILE);
            } else if (mProgressState == ProgressState.SECOND_QUARTILE &&
                    (currentPosition * 2) >= (duration)) {
                mProgressState = ProgressState.THIRD_QUARTILE;
                mAdController.postTrackingEvent(mCreative, AdModelUtils.TrackingEventType.MIDPOINT);
            } else if (mProgressState == ProgressState.FIRST_QUARTILE &&
                    (currentPosition * 4) >= ((duration))) {
                mProgressState = ProgressState.SECOND_QUARTILE;
                mAdController.postTrackingEvent(mCreative, AdModelUtils.TrackingEventType.FIRST_QUARTILE);
            }
        }
    }

    public void updateSecondsLeftText(int duration, int currentPosition) {
        // Whole seconds left, truncated: duration 30000 and position 12400 give 17600 / 1000 = 17.
        // The string is built on the calling thread, then posted so only the view's thread sets
        // the text.
        final String secondsLeftText = getString(R.string.seconds_left, (duration - currentPosition) / 1000);
        mSecondsLeftTextView.post(new Runnable() {
            @Override public void run() {
                mSecondsLeftTextView.setText(secondsLeftText);
            }
        });
    }

    private void stopProgressUpdate() {
        // Null before the first start; cancel(true) interrupts a tick in progress, and cancelling
        // a future that is already cancelled has no effect.
        if (mProgressScheduledFuture != null) {
            mProgressScheduledFuture.cancel(true);
        }
    }
}
