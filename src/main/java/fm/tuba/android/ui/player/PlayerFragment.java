/*
 * Shows the now-playing screen: artist and title, cover art, progress and a play/pause control,
 * all read from the TubaPlayerController singleton. While resumed, the fragment listens for
 * player-state and favourite changes. Each state change recomputes the current track and radio,
 * compares the radio with mLastRadio to reset favourite and similar-artist state, then posts view
 * updates to the UI thread. For best-of artist radios it asks the controller whether a
 * similar-artists playlist exists, and if so shows a toggle that swaps the upcoming playlist. The
 * owner of a user radio gets edit and block controls, the share button builds a link for each
 * station type, and the options menu adds or removes a favourite or opens search.
 */
package fm.tuba.android.ui.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.DrawableCrossFadeFactory;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.belmenix.common.n7uniplayer.OnPlayerStateChangedListener;
import com.belmenix.common.n7uniplayer.PlayerState;
import com.belmenix.common.sample.model.Track;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.api.request.auth.myradios.UserRadioAddNonPreferredArtists;
import fm.tuba.android.api.request.auth.myradios.UserRadioAddNonPreferredSong;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.api.result.Playlist;
import fm.tuba.android.js2p.ArtistRadio;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.PromoRadio;
import fm.tuba.android.js2p.UserRadio;
import fm.tuba.android.player.BitmapUtils;
import fm.tuba.android.player.StationType;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.auth.ProfileActivity;
import fm.tuba.android.ui.search.SearchActivity;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.FavouritesController;
import fm.tuba.android.util.Logg;

import java.util.concurrent.ExecutorService;

public class PlayerFragment extends Fragment implements OnPlayerStateChangedListener, FavouritesController.OnFavouriteChangedListener {

	private static final String TAG = "PlayerFragment";
	ImageView mPlayPauseButton;
	View mPlayPauseProgress;
	ImageView mShareButton;
	ImageView mListButton;
	SwitchCompat mAddSimilarToggle;
	TextView mArtistTextView;
	TextView mTitleTextView;
	ProgressBar mProgressBar;
	ImageView mCoverView;
	View mUserRadioControls;
	View mEditRadioButton;
	View mDoNotPlayThisButton;
	View mSeparator;
	private final ExecutorService mExecutor = Tuba.getInstance().getExecutor();
	/**
	 * Source of the current track, radio and state for every update; the UI-thread runnables read
	 * it again when they run.
	 */
	private final TubaPlayerController mTubaPlayerController = TubaPlayerController.getInstance();
	private final FavouritesController mFavouritesController = FavouritesController.getInstance();
	/**
	 * Favourite status of the current radio: set by onFavouriteChanged, reset to false when the
	 * radio changes, and read by onCreateOptionsMenu to show one of the add/remove items.
	 */
	private boolean mFavourite = false;
	/**
	 * True only when the fragment was created fresh with the ACTION_SHOW action; onViewCreated
	 * consumes it once to report a full page view.
	 */
	private boolean mFromNoti = false;
	private static final int REQUEST_TIMEOUT = 10;

	private static final String LAST_RADIO = "lastRadio";
	private static final String LAST_RADIO_ARTIST_ID = "lastRadioArtistId";
	private static final String HAS_SIMILAR = "hasSimilar";
	public static final String SIMILAR_TOGGLE = "similarToggle";

	/**
	 * Radio seen on the previous state change, compared by reference. The block and edit actions
	 * also act on this radio.
	 */
	private BaseEntity mLastRadio;
	/**
	 * URL last handed to Glide for the cover. An equal URL skips the reload, and a non-null value
	 * serves as the thumbnail for the next load.
	 */
	private String mLastCoverUrl;
	/**
	 * Artist id of the current best-of radio, reset to 0 whenever the radio changes. The toggle
	 * listener uses it to fetch playlists.
	 */
	private int mLastRadioArtistId;
	/**
	 * These four hold details of the latest track for the block dialog and its requests.
	 * mLastTrackArtistId is 0 when the track lists no artists.
	 */
	private String mLastArtistName;
	private String mLastTrackName;
	private long mLastTrackId;
	private long mLastTrackArtistId;
	private boolean mHasSimilar;
	/**
	 * A single instance, so setToggleCheckedWithoutCallback can detach the listener and reattach
	 * the same object.
	 */
	private final OnSimilarArtistsToggleCheckedChangedListener mToggleListener =
			new OnSimilarArtistsToggleCheckedChangedListener();
	View mRootView;
	/**
	 * Fragment held under the ad_banner id in the same fragment manager; whether it is visible
	 * decides if the separator shows.
	 */
	private Fragment mMiniPlayer;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Logg.d(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called, so the favourite and search items appear.
		setHasOptionsMenu(true);

		// Only a fresh creation is checked. After a restore, mFromNoti stays false, and the
		// default "" keeps equals from meeting a null action.
		if (savedInstanceState == null) {
			Bundle args = getArguments();
			if (args != null) {
				String action = args.getString("action", "");
				if (action.equals("fm.tuba.ACTION_SHOW")) {
					mFromNoti = true;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_player, container, false);
		ButterKnife.bind(this, rootView);

		mMiniPlayer = getFragmentManager().findFragmentById(R.id.ad_banner);

		mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTubaPlayerController.playPause();
			}
		});

		mShareButton.setOnClickListener(new OnShareButtonClickListener());

		mListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseEntity radioEntity = mTubaPlayerController.getCurrentRadio();
				if (radioEntity != null) {
					AnalyticsUtils.reportEvent(R.string.analytics_category_click,
							R.string.analytics_action_playlist, radioEntity.getRadioName());
				} else {
					AnalyticsUtils.reportEvent(R.string.analytics_category_click,
							R.string.analytics_action_playlist);
				}

				PlayerListFragment fragment = new PlayerListFragment();

				// The toggle is visible only for best-of radios whose similar-artists check
				// returned entries. Otherwise the list fragment gets no arguments.
				if (mAddSimilarToggle.getVisibility() == View.VISIBLE) {
					Bundle args = new Bundle();
					args.putBoolean("best_of_similar_artists_toggle",
							mAddSimilarToggle.isChecked());
					fragment.setArguments(args);
				}

				// Adding to the back stack lets Back return to the player. commitAllowingStateLoss
				// lets the commit proceed even after the activity has saved its state.
				getFragmentManager().beginTransaction()
						.replace(R.id.container_player, fragment)
						.addToBackStack("list")
						.commitAllowingStateLoss();
			}
		});

		mEditRadioButton.setOnClickListener(new OnEditRadioClickListener());
		mDoNotPlayThisButton.setOnClickListener(new OnDoNotPlayThisClickListener());

		Logg.d(TAG, "Similar artists included ? " + mTubaPlayerController.playsSimilar());

		mRootView = rootView;
		// Runs after mMiniPlayer and the views are set, so the separator matches the initial
		// toggle visibility.
		updateSeparator();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logg.d(TAG, "OnViewCreated " + savedInstanceState);
		// A notification open reports a full page view once. Otherwise a screen view is reported
		// only when nothing was restored, so recreation does not count twice.
		if (mFromNoti) {
			mFromNoti = false;
			AnalyticsUtils.reportFullPageView(getContext().getString(R.string.analytics_screen_player));
		} else if(null == savedInstanceState) {
			AnalyticsUtils.reportScreenView(getContext().getString(R.string.analytics_screen_player));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logg.d(TAG, "onResume()");
		mTubaPlayerController.addOnPlayerStateListener(this);
		mFavouritesController.addOnFavouriteChangedListener(this);
		// Clearing the cached URL makes the setCover call triggered next reload the image even if
		// the URL is the same as before the pause.
		mLastCoverUrl = null;
		// Listeners are removed in onPause, so changes made while paused were never delivered;
		// this call brings the whole UI up to date.
		onPlayStateChanged(mTubaPlayerController.getState());
		// Asked only now: an answer before the listener and the state above would be lost.
		mFavouritesController.checkFavourite(mTubaPlayerController.getCurrentRadio());
		// Also reattaches mToggleListener, which onPause removed.
		setToggleCheckedWithoutCallback(mTubaPlayerController.playsSimilar());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// As in onPlayStateChanged, the radio is looked up only when a track exists, so with no
		// track setCover gets null for both.
		Track currentTrack = mTubaPlayerController.getCurrentTrack();
		BaseEntity radio = null;
		if (currentTrack != null) {
			radio = mTubaPlayerController.getCurrentRadio();
		}
		setCover(radio, currentTrack);
		mCoverView.getRootView().requestLayout();
	}

	@Override
	public void onPause() {
		super.onPause();
		mTubaPlayerController.removeOnPlayerStateListener(this);
		mFavouritesController.removeOnFavouriteChangedListener(this);
		// With the listener detached, toggle changes while paused cannot start playlist requests.
		mAddSimilarToggle.setOnCheckedChangeListener(null);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_player, menu);
		// Exactly one of the two favourite items is visible, chosen by mFavourite.
		menu.findItem(R.id.action_add_favourite).setVisible(!mFavourite);
		menu.findItem(R.id.action_remove_favourite).setVisible(mFavourite);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BaseEntity radio = mTubaPlayerController.getCurrentRadio();

		switch (item.getItemId()) {
			case R.id.action_add_favourite:
				mFavouritesController.addToFavourites(radio, getActivity());
				// The confirmation snackbar is shown only to a logged-in user.
				if (LoginManager.getInstance(getContext()).loggedIn()) {
					Snackbar.make(mRootView, "Dodano do ulubionych", Snackbar.LENGTH_LONG).show();
				}
				return true;
			case R.id.action_remove_favourite:
				mFavouritesController.removeFromFavourites(radio);
				if (LoginManager.getInstance(getContext()).loggedIn()) {
					Snackbar.make(mRootView, "Usunięto z ulubionych", Snackbar.LENGTH_LONG).show();
				}
				return true;
			case R.id.action_search:
				FragmentActivity activity = getActivity();
				if (activity != null) {
					SearchActivity.startSearchActivity(activity, null);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onProgressChanged(int currentMillis, int durationMillis) {
		if (mProgressBar != null) {
			mProgressBar.setMax(durationMillis);
			mProgressBar.setProgress(currentMillis);
		}
	}

	@Override
	public void onPlayStateChanged(final PlayerState newState) {
		final Track currentTrack = mTubaPlayerController.getCurrentTrack();
		final String artistName;
		// The artist shown is the first one listed. A track with no artists leaves artistName
		// null, which later falls back to the unknown-artist text.
		if (currentTrack != null && currentTrack.artists != null && !currentTrack.artists.isEmpty()) {
			artistName = currentTrack.artists.get(0).name;
		} else {
			artistName = null;
		}
		final String trackTitle;
		if (currentTrack != null) {
			trackTitle = currentTrack.title;
		} else {
			trackTitle = null;
		}
		final BaseEntity currentRadio;
		if (currentTrack != null) {
			currentRadio = mTubaPlayerController.getCurrentRadio();
		} else {
			currentRadio = null;
		}

		// A new radio resets the cached artist id to 0, so the best-of check below runs for it. It
		// also clears the favourite flag until onFavouriteChanged answers, and rebuilds the menu.
		if (mLastRadio != currentRadio) {
			mLastRadio = currentRadio;
			mLastRadioArtistId = 0;
			mFavourite = false;
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.invalidateOptionsMenu();
			}
		}
		updateActionBarTitle();

		mLastArtistName = artistName;
		mLastTrackName = trackTitle;
		if (currentTrack != null) {
			mLastTrackId = currentTrack.id;
			if (currentTrack.artists != null && !currentTrack.artists.isEmpty()) {
				// If the new track lists no artists, the artist id is reset to 0.
				mLastTrackArtistId = currentTrack.artists.get(0).id;
			} else {
				mLastTrackArtistId = 0;
			}
		} else {
			// With no track, the progress bar is set back to zero.
			mProgressBar.setProgress(0);
		}

		if (currentRadio != null && currentRadio.getRadioType() != null) {
			StationType type = StationType.fromValue(currentRadio.getRadioType());

			// The similar-artists check runs only when the parsed artist id differs from the
			// cached one. For example, after a radio change the cache is 0, so id 42 triggers one
			// check, and later state changes with id 42 skip it.
			if (type == StationType.TYPE_BEST_OF && ((ArtistRadio) currentRadio).getArtistId() != null) {
				ArtistRadio artistRadio = (ArtistRadio) currentRadio;
				int newId = Integer.parseInt(artistRadio.getArtistId());
				if (newId != mLastRadioArtistId) {
					// The toggle is reset to the controller's current mode before the check result
					// decides whether it is shown.
					setToggleCheckedWithoutCallback(mTubaPlayerController.playsSimilar());
					mLastRadioArtistId = newId;
					// SimilarArtistsPlaylistCheckListener shows the toggle only if the returned
					// playlist has entries.
					mTubaPlayerController.getSimilarArtistsPlaylist(newId, new SimilarArtistsPlaylistCheckListener());
				}
			} else {
				// Any other station type unchecks the toggle without a callback and hides it.
				setToggleCheckedWithoutCallback(false);
				hideSimilarArtistToggle();
			}

			// The controls appear only when the radio's user id equals the logged-in user's id,
			// made into a string by the "" + concatenation; for example, user id 17 is compared as
			// "17".
			if (type == StationType.TYPE_USERS) {

				if (currentRadio instanceof UserRadio && ((UserRadio) currentRadio).getUserId() != null
						&& ((UserRadio) currentRadio).getUserId().equals("" + Tuba.getInstance().getLoginManager().getUserId())) {
					showUserRadioControls();
				} else if (currentRadio instanceof PromoRadio && ((PromoRadio) currentRadio).getUserId() != null
						&& ((PromoRadio) currentRadio).getUserId().equals("" + Tuba.getInstance().getLoginManager().getUserId())) {
					showUserRadioControls();
				} else {
					hideUserRadioControls();
				}

			} else {
				hideUserRadioControls();
			}
		} else {
			hideSimilarArtistToggle();
			hideUserRadioControls();
		}


		// Views are touched only inside runOnUiThread, which runs at once on the main thread and
		// otherwise posts the runnable. This lets state callbacks arrive from any thread. Without
		// an activity, no view is updated.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (newState) {
						case PLAYING:
							mPlayPauseButton.setImageResource(R.drawable.ic_pause_circle_outline_40dp);
							mProgressBar.setIndeterminate(false);
							mPlayPauseProgress.animate().alpha(0f);
							mPlayPauseButton.animate().alpha(1f);
							break;
						// While preparing, the spinner fades in over the button and the progress
						// bar becomes indeterminate.
						case PREPARING:
							mPlayPauseButton.setImageResource(R.drawable.ic_play_circle_outline_40dp);
							mProgressBar.setIndeterminate(true);
							mPlayPauseProgress.animate().alpha(1f);
							mPlayPauseButton.animate().alpha(0f);
							break;
						default:
							mPlayPauseButton.setImageResource(R.drawable.ic_play_circle_outline_40dp);
							mProgressBar.setIndeterminate(false);
							mPlayPauseProgress.animate().alpha(0f);
							mPlayPauseButton.animate().alpha(1f);
							break;
					}
					if (currentTrack != null) {
						// A track with neither artist nor title shows the radio name as the title
						// with a blank artist. It returns early, so setCover runs here instead of
						// at the end.
						if (currentRadio != null && (artistName == null || artistName.isEmpty()) && (trackTitle == null || trackTitle.isEmpty())) {
							setMetadata("", currentRadio.getRadioName());
							setCover(currentRadio, currentTrack);
							return;
						}
						// An empty artist falls back to the unknown-artist text, and a null title
						// to "".
						setMetadata(
								(artistName != null && !artistName.isEmpty()) ? artistName : getString(R.string.unknown_artist),
								(trackTitle != null) ? trackTitle : ""
						);
					} else if (newState == PlayerState.PREPARING) {
						setMetadata("", "");
					} else {
						setNotPlaying();
					}

					setCover(currentRadio, currentTrack);
				}
			});
		}
	}

	@Override
	public void onFavouriteChanged(long radioId, boolean favourite) {
		// Updates only for the radio that is current now; its string id is converted to a number
		// before comparing.
		if (radioId == Long.valueOf(mTubaPlayerController.getCurrentRadio().getRadioId())) {
			mFavourite = favourite;
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.invalidateOptionsMenu();
			}
		}
	}

	public void showSimilarArtistToggle() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAddSimilarToggle.setVisibility(View.VISIBLE);
					// The separator depends on toggle visibility, so it is refreshed every time
					// the toggle is shown or hidden.
					updateSeparator();
				}
			});
		}
	}

	public void hideSimilarArtistToggle() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAddSimilarToggle.setVisibility(View.GONE);
					updateSeparator();
				}
			});
		}
	}

	public void hideUserRadioControls() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mUserRadioControls.setVisibility(View.GONE);
				}
			});
		}
	}

	public void showUserRadioControls() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mUserRadioControls.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private class OnSimilarArtistsToggleCheckedChangedListener
			implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			Logg.d(TAG, "Toggle: " + b);
			if (b) {
				mTubaPlayerController.getSimilarArtistsPlaylist(
						mLastRadioArtistId,
						new PlaylistResultListener(true)
				);
			} else {
				mTubaPlayerController.getArtistRadioPlaylist(mLastRadioArtistId, new PlaylistResultListener(false));
			}
			Snackbar.make(compoundButton, R.string.similar_artists_toggle_message, Snackbar.LENGTH_LONG).show();
			updateActionBarTitle();

			// Falls back to the controller's radio when none has been cached yet, and reports
			// nothing if neither exists.
			BaseEntity radio = mLastRadio;
			if (radio == null) {
				radio = TubaPlayerController.getInstance().getCurrentRadio();
			}
			if (radio != null) {
				AnalyticsUtils.reportEvent(R.string.analytics_category_click,
						b ? R.string.analytics_action_include_similar_artists
						: R.string.analytics_action_do_not_include_similar_artists,
						radio.getRadioName());
			}
		}
	}

	private class PlaylistResultListener implements OnApiResultListener<Playlist> {
		private final boolean mPlaysSimilar;

		public PlaylistResultListener(boolean similar) {
			mPlaysSimilar = similar;
		}

		@Override
		public void onResponse(Playlist result) {
			Logg.d(TAG, "new playlist will be from similar " + mPlaysSimilar);
			if (result != null) {
				// An empty similar-artists playlist leaves the queue as it is, while a plain
				// artist playlist replaces it even when empty.
				if (!result.getEntries().isEmpty() || !mPlaysSimilar) {
					mTubaPlayerController.replacePlaylistAfterCurrentTrack(result, mPlaysSimilar);
				}
			}
		}

		@Override
		public void onError(ErrorHolder errorHolder) {
			Logg.w(TAG, "new playlist error: " + errorHolder);
		}

		@Override
		public void onException(Exception e) {
			Logg.w(TAG, "new playlist exception: " + e);
		}
	}

	private void setCover(BaseEntity radio, Track track) {
		String coverImageUrl = BitmapUtils.getCoverImageUrl(radio, track);
		if (coverImageUrl != null) {
			// The same URL as last time returns early, so state changes within one track do not
			// restart the load.
			if (coverImageUrl.equals(mLastCoverUrl)) {
				return;
			}
			if (getContext() == null) {
				return;
			}

			// With a previous cover, its URL is loaded as the thumbnail so the old image stays
			// until the new one arrives. When the full image follows (isFirstResource false), it
			// cross-fades from the thumbnail. The animation's result is returned, so Glide sets
			// the drawable itself when no animation ran.
			if (mLastCoverUrl != null) {
				Glide.with(getContext()).load(coverImageUrl)
						.thumbnail(Glide.with(getContext()).load(mLastCoverUrl).fitCenter())
						.listener(new RequestListener<String, GlideDrawable>() {
							@Override
							public boolean onException(Exception e, String model, Target<GlideDrawable> target,
													   boolean isFirstResource) {
								return false;
							}

							@Override
							public boolean onResourceReady(GlideDrawable resource, String model,
														   Target<GlideDrawable> target, boolean isFromMemoryCache,
														   boolean isFirstResource) {
								if (isFirstResource) {
									return false;
								}
								DrawableCrossFadeFactory<GlideDrawable> factory =
										new DrawableCrossFadeFactory<>();
								GlideAnimation<GlideDrawable> animation = factory.build(false, false);
								return animation.animate(resource, (GlideAnimation.ViewAdapter) target);
							}
						})
						.into(mCoverView);
			} else {
				// The first cover after a reset has nothing to show meanwhile, so it uses Glide's
				// plain crossFade.
				Glide.with(getContext()).load(coverImageUrl).crossFade().into(mCoverView);
			}
			mLastCoverUrl = coverImageUrl;
		} else {
			// No URL for this radio and track clears the image and the cache, so the next real URL
			// always loads.
			mCoverView.setImageDrawable(null);
			mLastCoverUrl = null;
		}
	}

	private void updateSeparator() {
		// The separator is visible only when both the toggle and the mini player are visible.
		if (mAddSimilarToggle.getVisibility() == View.VISIBLE) {
			if (mMiniPlayer != null && mMiniPlayer.isVisible()) {
				mSeparator.setVisibility(View.VISIBLE);
			} else {
				mSeparator.setVisibility(View.GONE);
			}
		} else {
			mSeparator.setVisibility(View.GONE);
		}
	}

	private void updateActionBarTitle() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		if (activity == null) {
			return;
		}
		final ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTubaPlayerController == null) {
					return;
				}
				Track track = mTubaPlayerController.getCurrentTrack();
				BaseEntity radio = mTubaPlayerController.getCurrentRadio();
				if (track != null && radio != null) {
					final String text;
					// Best-of radios use the and_similar format around the radio name. A missing
					// track or radio shows the not-playing title.
					if (StationType.fromValue(radio.getRadioType()) == StationType.TYPE_BEST_OF) {
						text = getString(R.string.and_similar, radio.getRadioName());

					} else {
						text = radio.getRadioName();
					}
					actionBar.setTitle(text);
				} else {
					actionBar.setTitle(R.string.miniplayer_not_playing);
					Logg.wtf(TAG, "Current track albo radio jest null track "+track+", radio "+radio);
				}
			}
		});
	}

	private void setMetadata(final String artist, final String track) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A null artist shows the unknown-artist text and a null title shows an empty
					// line; an empty string is shown as it is.
					if (artist != null) {
						mArtistTextView.setText(artist);
					} else {
						mArtistTextView.setText(R.string.unknown_artist);
					}
					if (track != null) {
						mTitleTextView.setText(track);
					} else {
						mTitleTextView.setText("");
					}
				}
			});
		}
	}

	private void setNotPlaying() {
		setMetadata(getString(R.string.miniplayer_not_playing), "");
	}

	private void setToggleCheckedWithoutCallback(final boolean checked) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Detaching the listener before setChecked keeps a programmatic change from
					// firing playlist requests, a snackbar and analytics.
					mAddSimilarToggle.setOnCheckedChangeListener(null);
					mAddSimilarToggle.setChecked(checked);
					mAddSimilarToggle.setOnCheckedChangeListener(mToggleListener);
					updateActionBarTitle();
				}
			});
		}
	}

	private class SimilarArtistsPlaylistCheckListener implements OnApiResultListener<Playlist> {

		@Override
		public void onResponse(Playlist result) {
			Logg.d(TAG, "playlist check: " + result);
			// Only a non-empty result shows the toggle. An empty result leaves its visibility
			// unchanged, and errors hide it.
			if (result != null && !result.getEntries().isEmpty()) {
				mHasSimilar = true;
				showSimilarArtistToggle();
			}
		}

		@Override
		public void onError(ErrorHolder errorHolder) {
			Logg.w(TAG, "playlist check error: " + errorHolder);
			hideSimilarArtistToggle();
		}

		@Override
		public void onException(Exception e) {
			Logg.w(TAG, "playlist check exception: " + e);
			hideSimilarArtistToggle();
		}
	}

	private class OnDoNotPlayThisClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Logg.d(TAG, "do not play this click");
			LayoutInflater layoutInflater = getLayoutInflater(null);
			// The clicked view's parent is passed only for layout parameters; with false, the
			// dialog view is not attached to it.
			View view = layoutInflater.inflate(R.layout.dialog_do_not_play, (ViewGroup) v.getParent(), false);
			final RadioGroup radios = view.findViewById(R.id.radio_group);
			final RadioButton radioTrackButton = view.findViewById(R.id.radio_block_track);
			RadioButton radioArtistButton = view.findViewById(R.id.radio_block_artist);
			// Html.fromHtml renders the markup in the string resources around the cached track and
			// artist names.
			radioTrackButton.setText(Html.fromHtml(
					getContext().getString(R.string.block_track, mLastTrackName)));
			radioArtistButton.setText(Html.fromHtml(
					getContext().getString(R.string.block_artist, mLastArtistName)));

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
			dialogBuilder.setTitle(R.string.block_in_this_radio);
			dialogBuilder.setView(view);
			dialogBuilder.setNegativeButton(android.R.string.cancel, null);
			dialogBuilder.setPositiveButton(R.string.block, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int i) {
					final Context appContext = Tuba.getAppContext();
					// If no option is checked, the id matches neither case and nothing is sent.
					int radioId = radios.getCheckedRadioButtonId();
					switch (radioId) {
						case R.id.radio_block_track: {
							Logg.d(TAG, "Block track");
							AnalyticsUtils.reportEvent(R.string.analytics_category_click,
									R.string.analytics_action_block_track,
									appContext.getString(R.string.analytics_action_block_track_label,
											mLastArtistName, mLastTrackName));
							ApiCaller apiCaller = Tuba.getInstance().getApiCaller();
							// The request targets the radio cached in mLastRadio, with the artist
							// and song ids cached from the last track.
							UserRadioAddNonPreferredSong request =
									new UserRadioAddNonPreferredSong(Long.parseLong(mLastRadio.getRadioId()))
											.withArtistId(mLastTrackArtistId).withSongId(mLastTrackId);
							String formatted = appContext.getString(R.string.player_blocked_song, mLastArtistName, mLastTrackName);
							// Success shows the formatted message as a snackbar; errors and
							// exceptions are ignored in silence.
							apiCaller.call(request, new BlockRequestResultListener(formatted));
							break;
						}
						case R.id.radio_block_artist: {
							Logg.d(TAG, "Block artist");
							AnalyticsUtils.reportEvent(R.string.analytics_category_click,
									R.string.analytics_action_block_artist,
									mLastArtistName);
							ApiCaller apiCaller = Tuba.getInstance().getApiCaller();
							UserRadioAddNonPreferredArtists request =
									new UserRadioAddNonPreferredArtists(Long.parseLong(mLastRadio.getRadioId()))
											.withArtistId(mLastTrackArtistId);
							String formatted = appContext.getString(R.string.player_blocked_artist, mLastArtistName);
							apiCaller.call(request, new BlockRequestResultListener(formatted));
							break;
						}
					}
				}
			});
			dialogBuilder.show();
		}

		private class BlockRequestResultListener implements OnApiResultListener<BooleanWrapper> {
			private final String mBlocked;

			public BlockRequestResultListener(String blocked) {
				mBlocked = blocked;
			}

			@Override
			public void onResponse(BooleanWrapper result) {
				Snackbar.make(mRootView, Html.fromHtml(mBlocked), Snackbar.LENGTH_LONG).show();
			}

			@Override
			public void onError(ErrorHolder errorHolder) {
			}

			@Override
			public void onException(Exception e) {

			}
		}
	}

	private class OnEditRadioClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Logg.d(TAG, "edit radio click");
			AnalyticsUtils.reportEvent(R.string.analytics_category_click,
					R.string.analytics_action_edit_radio, mLastRadio.getRadioName());
			Intent intent = new Intent(getContext(), ProfileActivity.class);
			// The radio to edit travels as an extra, and next_screen carries the same key so
			// ProfileActivity knows which screen to open.
			intent.putExtra("fm.tuba.android.EXTRA_USER_RADIO_TO_EDIT", mLastRadio);
			intent.putExtra("next_screen", "fm.tuba.android.EXTRA_USER_RADIO_TO_EDIT");
			startActivity(intent);
		}
	}

	private class OnShareButtonClickListener implements View.OnClickListener {
		private static final String SHOUTCAST_URL = "https://radio.example/stacja-radiowa/%s";
		private static final String LIKE_ARTIST_URL = "https://radio.example/radio-internetowe/%s";
		private static final String BEST_OF_URL = "https://radio.example/the+best+of/%s";
		private static final String GENRE_URL = "https://radio.example/muzyka/%s";
		private static final String USERS_URL = "https://radio.example/radio/%s/%s/%s";

		@Override
		public void onClick(View v) {
			BaseEntity currentRadio = mTubaPlayerController.getCurrentRadio();
			if (null == currentRadio) {
				return;
			}
			StationType type = StationType.fromValue(currentRadio.getRadioType());
			// The radio link is URL-encoded once and fills the last placeholder of every pattern.
			String radioLink = Uri.encode(currentRadio.getRadioLink());
			String url;
			switch (type) {
				case TYPE_SHOUTCAST:
					url = String.format(SHOUTCAST_URL, radioLink);
					break;
				case TYPE_GENRE:
					url = String.format(GENRE_URL, radioLink);
					break;
				case TYPE_LIKE_ARTIST:
					url = String.format(LIKE_ARTIST_URL, radioLink);
					break;
				case TYPE_BEST_OF:
					url = String.format(BEST_OF_URL, radioLink);
					break;
				case TYPE_USERS:
					// A PromoRadio is first converted through ApiUtils.toBaseEntity, and the
					// result is cast to UserRadio for its login and pid.
					if (currentRadio instanceof PromoRadio) {
						currentRadio = ApiUtils.toBaseEntity((PromoRadio) currentRadio);
					}
					UserRadio userRadio = (UserRadio) currentRadio;
					url = String.format(USERS_URL,
							Uri.encode(userRadio.getUserLogin()),
							Uri.encode(userRadio.getRadioPid()),
							radioLink);
					break;
				default:
					// Any other station type returns without sharing or reporting analytics.
					return;
			}
			AnalyticsUtils.reportEvent(R.string.analytics_category_click,
					R.string.analytics_action_share, currentRadio.getRadioName());
			Logg.d(TAG, "Share link: " + url);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, url);
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.share_subject));
			// Wrapping the intent in a chooser shows the app picker each time, with the share
			// string as its title.
			intent = Intent.createChooser(intent, getString(R.string.share));
			startActivity(intent);
		}
	}
}
