/*
 * Shows a compact player bar with station name, track text, cover art, a play/pause control and a
 * favourite toggle; tapping the bar opens PlayerActivity. onAttach subscribes it to player-state
 * and favourite events and to a notification-deleted broadcast, and onDetach removes all three.
 * Those callbacks may arrive off the main thread, so UI work goes through safeRunOnUiThread, and
 * that work is dropped when no activity is attached. The bar appears and disappears through
 * fragment-manager show/hide transactions, not view visibility. Cached last values (radio, cover
 * URL, names) let repeated state events skip redundant view and image updates.
 */
package fm.tuba.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.DrawableCrossFadeFactory;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.belmenix.common.n7uniplayer.OnPlayerStateChangedListener;
import com.belmenix.common.n7uniplayer.PlayerState;
import com.belmenix.common.sample.model.Track;
import com.belmenix.common.util.Utils;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.player.BitmapUtils;
import fm.tuba.android.player.StationType;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.android.util.FavouritesController;
import fm.tuba.android.util.Logg;

public class MiniPlayerFragment
		extends Fragment
		implements OnPlayerStateChangedListener, FavouritesController.OnFavouriteChangedListener {
	private static final String TAG = "MiniPlayerFragment";

	// Views are bound by MiniPlayerFragment$$ViewBinder
	TextView mRadioNameTextView;
	TextView mTrackNameTextView;
	ImageView mPlayPauseButton;
	ImageView mCoverView;
	ImageView mFavouriteButton;
	/**
	 * Sits over the play/pause button; showProgress cross-fades the two by alpha instead of
	 * toggling visibility.
	 */
	FrameLayout mProgress;

	/**
	 * Hides the bar when the player notification is dismissed; registered in onAttach and
	 * unregistered in onDetach.
	 */
	private final Receiver mReceiver = new Receiver();
	private final ApiCaller mApiCaller = Tuba.getInstance().getApiCaller();
	private final TubaPlayerController mTubaPlayerController = TubaPlayerController.getInstance();
	private final FavouritesController mFavouritesController = FavouritesController.getInstance();
	/**
	 * Kept from onAttach because onDetach must unregister the receiver on the same context.
	 */
	private Context mContext;
	private String mLastCoverUrl; //url okładki
	private String mLastRadioName;
	private String mLastTrackName;
	/**
	 * Mirrors the favourite icon and decides whether a click adds or removes. It resets to false
	 * whenever the radio object changes, until onFavouriteChanged reports otherwise.
	 */
	private boolean mFavourite = false;
	/**
	 * Compared by reference, so a new object for the same station still counts as a change.
	 */
	private BaseEntity mLastRadio = null;

	public MiniPlayerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_miniplayer, container, false);
		ButterKnife.bind(this, view);
		// The activity check covers a click arriving after the fragment has lost its activity.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentActivity activity = getActivity();
				if (activity != null) {
					startActivity(new Intent(activity, PlayerActivity.class));
				}
			}
		});
		mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTubaPlayerController.playPause();
			}
		});
		mFavouriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseEntity radio = mTubaPlayerController.getCurrentRadio();
				// Uses the cached flag, so the action taken matches the icon currently shown.
				if (mFavourite) {
					mFavouritesController.removeFromFavourites(radio);
				}
				else {
					mFavouritesController.addToFavourites(radio, getActivity());
				}
			}
		});

		// Starts with the "not playing" text and hidden; the first onPlayStateChanged with a radio
		// and a track reveals it.
		setNotPlaying();

		hide();

		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mCoverView.getRootView().requestLayout();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// Must stay paired with the unregisterReceiver call in onDetach; a second registration of
		// the same receiver without an unregister in between would leak the first.
		context.registerReceiver(mReceiver, new IntentFilter("fm.tuba.android.ACTION_NOTIFICATION_DELETED"));
		mTubaPlayerController.addOnPlayerStateListener(this);
		mFavouritesController.addOnFavouriteChangedListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		mTubaPlayerController.removeOnPlayerStateListener(this);
		mFavouritesController.removeOnFavouriteChangedListener(this);

		mContext.unregisterReceiver(mReceiver);
	}

	@Override
	public void onPlayStateChanged(final PlayerState newState) {
		final Track currentTrack = mTubaPlayerController.getCurrentTrack();
		final BaseEntity radio = mTubaPlayerController.getCurrentRadio();

		// Both values are needed for the display, so a missing radio or track hides the bar before
		// any UI work is queued.
		if (radio == null || currentTrack == null) {
			hide();

			return;
		}

		// Resets the favourite icon for the new station. Its real state comes only from a later
		// onFavouriteChanged event.
		if (mLastRadio != radio) {
			mLastRadio = radio;
			safeRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					mFavouriteButton.setImageResource(R.drawable.ic_favorite_outline_24dp);
					mFavourite = false;
				}
			});
		}

		safeRunOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The runnable can run after the fragment has been removed, when getString and the
				// fragment manager are no longer usable.
				if (!isAdded()) {
					return;
				}

				boolean isNotificationVisible = mTubaPlayerController.isNotificationVisible();
				// radio and currentTrack are already known to be non-null here. So ERROR and
				// DESTROYED always hide the bar, and IDLE or PAUSED keep it only while the player
				// notification is visible. Example: PAUSED with the notification swiped away gives
				// false, and the bar hides.
				boolean visible =
						newState != PlayerState.ERROR
						&& newState != PlayerState.DESTROYED
						&& (newState != PlayerState.IDLE || radio != null && isNotificationVisible)
						&& (newState != PlayerState.PAUSED || currentTrack != null && isNotificationVisible);

				show(visible);

				// While PREPARING the spinner replaces the play/pause button.
				showProgress(newState == PlayerState.PREPARING);

				if (newState == PlayerState.PLAYING) {
					mPlayPauseButton.setImageResource(R.drawable.ic_pause_circle_outline_24dp);
					show(); // Always show if playing
				}
				else {
					mPlayPauseButton.setImageResource(R.drawable.ic_play_circle_outline_24dp);
				}

				String artistName = null;

				if (currentTrack != null) {
					// Only the first artist is read, and only from a non-empty list.
					if (currentTrack.artists != null && !currentTrack.artists.isEmpty()) {
						artistName = currentTrack.artists.get(0).name;
					}

					String songName = currentTrack.title;
					String radioName;

					// Best-of stations use the and_similar format string with the station name as
					// its argument.
					if (StationType.fromValue(radio.getRadioType()) == StationType.TYPE_BEST_OF) {
						radioName = mContext.getString(R.string.and_similar, radio.getRadioName());
					}
					else {
						radioName = radio.getRadioName();
					}

					if (radio == null) {
						radioName = getString(R.string.miniplayer_not_playing);
					}

					if (radio == null) {
						Logg.wtf(TAG, "Testujemy", new IllegalStateException("Radio jest null, radio nie gra"));
					}

					// With neither artist nor title the track line is cleared. Otherwise
					// Utils.getArtistTrackString builds it from the whole track.
					if (artistName == null && songName == null) {
						setMetadata(radioName, "");
					}
					else {
						setMetadata(radioName, Utils.getArtistTrackString(currentTrack));
					}
				}
				else {
					setNotPlaying();
				}

				// A null URL shows the default image and clears the cache, so the next real URL
				// loads through the plain cross-fade branch.
				String coverUrl = BitmapUtils.getCoverImageUrl(radio, currentTrack);
				if (coverUrl == null) {
					mCoverView.setImageResource(R.drawable.default_album);
					mLastCoverUrl = null;
				}
				else {
					// This return exits the whole runnable. That is acceptable only because the
					// cover is the last step.
					if (coverUrl.equals(mLastCoverUrl)) {
						// We have already set this cover, return
						return;
					}

					// The previous cover is loaded as the thumbnail, so the old image stays on
					// screen until the new one arrives.
					if (mLastCoverUrl != null) {
						Glide.with(getContext())
								.load(coverUrl)
								.thumbnail(Glide.with(getContext())
										.load(mLastCoverUrl)
										.fitCenter())
								.listener(new RequestListener<String, GlideDrawable>() {
									@Override
									public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
										// For the thumbnail, false lets Glide set it normally. For
										// the full image, a cross-fade from the current drawable
										// is built and its result returned.
										if (isFirstResource) {
											return false;
										}

										return new DrawableCrossFadeFactory<GlideDrawable>()
												.build(false, false)
												.animate(resource, (GlideAnimation.ViewAdapter) target);
									}

									@Override
									public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
										return false;
									}
								})
								.into(mCoverView);
					}
					else {
						Glide.with(getContext())
								.load(coverUrl)
								.crossFade()
								.into(mCoverView);
					}

					// Recorded when the load starts, so repeated events with the same URL skip
					// reloading even while it is still in flight.
					mLastCoverUrl = coverUrl;
				}
			}
		});
	}

	@Override
	public void onProgressChanged(int progress, int duration) {
		// Do nothing
	}

	/**
	 * Uses ViewPropertyAnimator, so each switch animates from the current alpha and both views
	 * stay laid out.
	 */
	private void showProgress(boolean show) {
		if (show) {
			mProgress.animate().alpha(1.0f);
			mPlayPauseButton.animate().alpha(0.0f);
		}
		else {
			mProgress.animate().alpha(0.0f);
			mPlayPauseButton.animate().alpha(1.0f);
		}
	}

	private void setNotPlaying() {
		setMetadata(getString(R.string.miniplayer_not_playing), "");
	}

	public void show(boolean visible) {
		if (visible) {
			show();
		}
		else {
			hide();
		}
	}

	/**
	 * isHidden is read on the calling thread and the transaction runs on the UI thread.
	 * commitAllowingStateLoss avoids an exception when state has already been saved, at the cost
	 * of the change not being restored.
	 */
	public void show() {
		if (isHidden()) {
			Logg.d(TAG, "showing player");

			safeRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					getFragmentManager()
							.beginTransaction()
							.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
							.show(MiniPlayerFragment.this)
							.commitAllowingStateLoss();
				}
			});
		}
	}

	/**
	 * Uses the same animation pair as show: slide_out_down plays as the exit animation for hiding.
	 */
	public void hide() {
		if (!isHidden()) {
			Logg.d(TAG, "hiding player");

			safeRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					getFragmentManager()
							.beginTransaction()
							.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
							.hide(MiniPlayerFragment.this)
							.commitAllowingStateLoss();
				}
			});
		}
	}

	/**
	 * A null argument leaves its line untouched, while "" is a real value that clears it. Equal
	 * text is skipped, so repeated events do not reset the TextViews.
	 */
	private void setMetadata(String radioName, String trackName) {
		if (radioName != null && !radioName.equals(mLastRadioName)) {
			mRadioNameTextView.setText(radioName);
			mLastRadioName = radioName;
		}

		if (trackName != null && !trackName.equals(mLastTrackName)) {
			mTrackNameTextView.setText(trackName);
			mLastTrackName = trackName;
		}
	}

	public class Receiver
			extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again because onReceive is called for every broadcast delivered to
			// this receiver.
			if ("fm.tuba.android.ACTION_NOTIFICATION_DELETED".equals(intent.getAction())) {
				Logg.d(TAG, "Notification deleted");

				hide();
			}
		}
	}

	@Override
	public void onFavouriteChanged(final long radioId, final boolean favourite) {
		safeRunOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaseEntity currentRadio = mTubaPlayerController.getCurrentRadio();
				if (currentRadio != null && radioId == Long.valueOf(currentRadio.getRadioId())) {
					mFavouriteButton.setImageResource(favourite
							? R.drawable.ic_favorite_24dp
							: R.drawable.ic_favorite_outline_24dp);
					mFavourite = favourite;
				}
			}
		});
	}

	/**
	 * runOnUiThread runs the action at once when called on the UI thread and otherwise posts it.
	 * Without an activity the action is dropped silently.
	 */
	private void safeRunOnUiThread(Runnable action) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(action);
		}
	}
}
