/*
 * Shows, under the player, a list chosen by the kind of station now playing: the track queue,
 * similar artists, or a station schedule. On resume the fragment subscribes to the shared player
 * controller and replays the current state at once. onPlayStateChanged builds a new adapter only
 * when the current radio object differs from the last one seen, then swaps it in on the UI thread
 * and sets the action bar title. Item clicks ask for confirmation before switching radio. Queue
 * and schedule clicks fetch a best-of radio for the artist on a background executor, falling back
 * to a like-artist radio, and pop the back stack. Similar-artist clicks play at once.
 */
package fm.tuba.android.ui.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belmenix.common.n7uniplayer.OnPlayerStateChangedListener;
import com.belmenix.common.n7uniplayer.PlayerState;
import com.belmenix.common.sample.model.Artist;
import com.belmenix.common.sample.model.Track;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.api.request.GetInfo;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.ArtistRadio;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.OnStation;
import fm.tuba.android.js2p.PlannedShow;
import fm.tuba.android.js2p.SimilarArtistInfo;
import fm.tuba.android.js2p.StationInfo;
import fm.tuba.android.player.StationType;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;
import fm.tuba.android.ui.player.adapter.QueueAdapter;
import fm.tuba.android.ui.player.adapter.SimilarArtistsAdapter;
import fm.tuba.android.ui.player.adapter.StationScheduleAdapter;
import fm.tuba.android.ui.player.adapter.TokFmAdapter;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.Utils;

import java.util.concurrent.ExecutionException;

public class PlayerListFragment extends Fragment implements OnPlayerStateChangedListener {

	private static final String TAG = "PlayerListFragment";
	
	/**
	 * Key for the best-of toggle in both the fragment arguments and the saved state bundle.
	 */
	public static final String BEST_OF_SIMILAR_TOGGLE = "best_of_similar_artists_toggle";

	private final TubaPlayerController mTubaPlayerController = TubaPlayerController.getInstance();

	/**
	 * Left package-private so the view binder can assign it. It is bound in onCreateView.
	 */
	RecyclerView mRecyclerView;

	private TokFmAdapter mTokFmAdapter;
	private StationScheduleAdapter mStationScheduleAdapter;
	private QueueAdapter mQueueAdapter;
	private SimilarArtistsAdapter mSimilarArtistsAdapter;

	/**
	 * When true, a best-of station shows the track queue instead of similar artists. It defaults
	 * to false when neither bundle holds the key.
	 */
	private boolean mBestOfToggleOn;

	/**
	 * Radio whose adapter is on screen. It is compared by reference, so a new object for the same
	 * station still rebuilds the list.
	 */
	private BaseEntity mLastRadio = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state wins, so arguments are read only on first creation or when nothing was
		// saved.
		if(savedInstanceState == null)
			savedInstanceState = getArguments();
		
		if(savedInstanceState != null) {
			mBestOfToggleOn = savedInstanceState.getBoolean(BEST_OF_SIMILAR_TOGGLE, false);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mRecyclerView.getRootView().requestLayout();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logg.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_player_list, container, false);
		ButterKnife.bind(this, view);
		// A RecyclerView shows nothing until it has a layout manager, here a vertical list.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Cleared so the first state callback for this new view builds an adapter, even if the
		// radio is unchanged.
		mLastRadio = null;
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Logg.d(TAG, "onViewCreated " + savedInstanceState);
		// A null bundle means first creation, so recreation after rotation does not report a
		// second screen view.
		if(savedInstanceState == null) {
			AnalyticsUtils.reportScreenView(getContext().getString(R.string.analytics_screen_playlist));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mTubaPlayerController.addOnPlayerStateListener(this);
		// Feeding in the current state fills the list now, rather than on the player's next state
		// change.
		onPlayStateChanged(TubaPlayerController.getInstance().getState());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate from the saved bundle.
		outState.putBoolean(BEST_OF_SIMILAR_TOGGLE, mBestOfToggleOn);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so no callbacks reach the fragment while it is
		// paused.
		mTubaPlayerController.removeOnPlayerStateListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapters hold their listeners while set on a list, so the list lets go of its adapter.
		mRecyclerView.setAdapter(null);
	}

	@Override
	public void onPlayStateChanged(PlayerState state) {
		Logg.d(TAG, "Playstate: " + state);
		BaseEntity currentRadio = TubaPlayerController.getInstance().getCurrentRadio();
		
		// Other states leave the current list as it is.
		if(state != PlayerState.PLAYING && state != PlayerState.PAUSED && state != PlayerState.PREPARING)
			return;

		// Pause and resume of the same radio keep the existing adapter and its scroll position.
		if(currentRadio == mLastRadio)
			return;
	
		mLastRadio = currentRadio;

		// The station type alone decides which adapter to build below.
		final StationType stationType = StationType.fromValue(currentRadio.getRadioType());
		Logg.d(TAG, "Current radio: " + stationType + ": " + currentRadio.getRadioName());

		final Activity activity = getActivity();
		if(activity == null) return;
		// runOnUiThread runs the block at once when already on the UI thread and posts it
		// otherwise, so adapter and title changes always happen there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The cast assumes the host is an AppCompatActivity. The title is set only when an
				// action bar exists.
				ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
				switch (stationType) {
					case TYPE_BEST_OF:
						// With the toggle on, the queue is shown and the title is left as it was.
						if (mBestOfToggleOn) {
							mQueueAdapter = new QueueAdapter(getContext());
							mQueueAdapter.setOnItemClickedListener(new OnQueueClickListener());
							// Seeds the adapter with the playing track before it is attached.
							mQueueAdapter.onCurrentTrackChanged(mTubaPlayerController.getCurrentTrack());
							mRecyclerView.setAdapter(mQueueAdapter);
						} else {
							mSimilarArtistsAdapter = new SimilarArtistsAdapter(getContext());
							mSimilarArtistsAdapter.setOnItemClickedListener(new OnSimilarArtistClickListener());
							mSimilarArtistsAdapter.onCurrentTrackChanged(mTubaPlayerController.getCurrentTrack());
							mRecyclerView.setAdapter(mSimilarArtistsAdapter);
							if(supportActionBar != null) supportActionBar.setTitle(R.string.similar_artists);
						}
						break;
					case TYPE_SHOUTCAST:
						mStationScheduleAdapter = new StationScheduleAdapter(getContext());
						mStationScheduleAdapter.postNotifyDatasetChanged();
						mStationScheduleAdapter.setOnItemClickedListener(new OnStationClickedListener());
						mRecyclerView.setAdapter(mStationScheduleAdapter);
						if(supportActionBar != null) supportActionBar.setTitle(R.string.up_next);
						break;
					// Every type other than best-of and shoutcast gets the track queue.
					default:
						mQueueAdapter = new QueueAdapter(getContext());
						mQueueAdapter.setOnItemClickedListener(new OnQueueClickListener());
						mQueueAdapter.postNotifyDatasetChanged();
						mRecyclerView.setAdapter(mQueueAdapter);
						if(supportActionBar != null) supportActionBar.setTitle(R.string.up_next);
						break;
				}
			}
		});
	}

	@Override
	public void onProgressChanged(int currentPosition, int duration) {}

	/**
	 * The background runnables call this later. The guard skips the pop once the fragment is no
	 * longer resumed, when the manager may already have saved its state.
	 */
	private void popBackStack() {
		if(!isResumed()) return;
		FragmentManager manager = getFragmentManager();
		if(manager != null) manager.popBackStack();
	}

	private class OnTokFmClickListener implements OnItemClickedListener {

		@Override
		public void onItemClicked(View view, int position) {
			// Opens the planned show's URL for the clicked row.
			PlannedShow show = mTokFmAdapter.getItem(position);
			FragmentActivity activity = getActivity();
			if(activity != null) Utils.launchCustomTab(activity, show.getUrl());
		}
	}

	private class OnStationClickedListener implements OnItemClickedListener {

		@Override
		public void onItemClicked(View view, int position) {
			Logg.d(TAG, "Item clicked: " + position + ": " + mStationScheduleAdapter.getItem(position));

			OnStation station = mStationScheduleAdapter.getItem(position);
			// Rows without a station are ignored.
			if(station == null) {
				return;
			}

			final String artistId = station.getArtistId();
			final String artistName = station.getArtistName();
			// A request needs the artist id. Without it the click only logs and leaves the screen.
			if(artistId != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
				// Html.fromHtml renders markup in the formatted message around the artist name.
				builder.setMessage(Html.fromHtml(getContext().getString(R.string.are_you_sure_you_want_to_play_radio, artistName)));
				// A null listener makes Cancel just close the dialog.
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.setPositiveButton(R.string.dialog_switch, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The lookups block on get(), so they run on the app's executor, off the
						// UI thread.
						Tuba.getInstance().getExecutor().execute(new Runnable() {
							@Override
							public void run() {
								Logg.d(TAG, "Genre radio playlist click: artistId - " + artistId + ", artistName - " + artistName);

								ApiCaller apiCaller = Tuba.getInstance().getApiCaller();
								Result result = null;

								try {
									// Integer.valueOf turns the id string into a number, e.g. "42"
									// to 42. A non-numeric id throws NumberFormatException, which
									// is logged and leaves result null. The fallback then fails
									// the same way and ends in the error branch.
									result = (Result) apiCaller.call(new GetInfo(Integer.valueOf(artistId), StationType.TYPE_BEST_OF.getValue())).get();
									Logg.d(TAG, "Got TBO radio for genre list");
								} catch (InterruptedException | ExecutionException e) {
									e.printStackTrace();
								} catch (NumberFormatException e) {
									Logg.e(TAG, "Number format exception in parsing artist: " + artistId + " / " + artistName, e);
								}
								// Fall back to the similar-artists radio when the best-of radio is unavailable
								if (result == null || result.isError()) {
									try {
										result = (Result) apiCaller.call(new GetInfo(Integer.valueOf(artistId), StationType.TYPE_LIKE_ARTIST.getValue())).get();
										Logg.d(TAG, "Got similar artist radio for genre list");
									} catch (InterruptedException | ExecutionException e) {
										e.printStackTrace();
									} catch (NumberFormatException e) {
										Logg.e(TAG, "Number format exception in parsing artist: " + artistId + " / " + artistName, e);
									}
								}
								// In this listener both outcomes pop the back stack, so a failed
								// switch still leaves the list.
								if (result == null || result.isError()) {
									Logg.e(TAG, "Could not play genre playlist radio");
									popBackStack();
								} else {
									// The returned StationInfo is converted to the base entity the
									// controller plays.
									mTubaPlayerController.play(ApiUtils.translateToBase((StationInfo) result.getResult()));
									popBackStack();
								}
							}
						});
					}
				});
				builder.show();
			} else {
				Logg.w(TAG, "Trying to open station with null artist id: " + artistName);
				popBackStack();
			}
		}
	}

	private class OnQueueClickListener implements OnItemClickedListener {

		@Override
		public void onItemClicked(View view, int position) {
			Logg.d(TAG, "Item clicked: " + position + ": " + mQueueAdapter.get(position));

			Track track = mQueueAdapter.get(position);
			// Rows with no track, or a track with no artists, are ignored.
			if(track == null) {
				return;
			}
			if((track.artists == null) || track.artists.isEmpty()) {
				return;
			}
			// Only the first listed artist is offered as the new radio.
			final Artist artist = track.artists.get(0);
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
			builder.setMessage(Html.fromHtml(getContext().getString(R.string.are_you_sure_you_want_to_play_radio, artist.name)));
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setPositiveButton(R.string.dialog_switch, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Tuba.getInstance().getExecutor().execute(new Runnable() {
						@Override
						public void run() {
							Logg.d(TAG, "Genre radio playlist click");

							ApiCaller apiCaller = Tuba.getInstance().getApiCaller();
							Result result = null;

							try {
								result = (Result) apiCaller.call(new GetInfo((int) artist.id, StationType.TYPE_BEST_OF.getValue())).get();
								Logg.d(TAG, "Got TBO radio for genre list");
							} catch (InterruptedException | ExecutionException e) {
								e.printStackTrace();
							}
							// Fall back to the similar-artists radio when the best-of radio is unavailable
							if (result == null || result.isError()) {
								try {
									result = (Result) apiCaller.call(new GetInfo((int) artist.id, StationType.TYPE_LIKE_ARTIST.getValue())).get();
									Logg.d(TAG, "Got similar artist radio for genre list");
								} catch (InterruptedException | ExecutionException e) {
									e.printStackTrace();
								}
							}
							// Unlike the schedule listener, a failure here only logs and the list
							// stays on screen.
							if (result == null || result.isError()) {
								Logg.e(TAG, "Could not play genre playlist radio");
							} else {
								mTubaPlayerController.play(ApiUtils.translateToBase((StationInfo) result.getResult()));
								popBackStack();
							}
						}
					});
				}
			});
			builder.show();
		}
	}

	private class OnSimilarArtistClickListener implements OnItemClickedListener {

		@Override
		public void onItemClicked(View view, int position) {
			Logg.d(TAG, "Item clicked: " + position + ": " + mSimilarArtistsAdapter.get(position));

			// The similar-artist row already holds enough to build a radio, so no network request
			// is made.
			final SimilarArtistInfo similarArtistInfo = mSimilarArtistsAdapter.get(position);
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
			builder.setMessage(Html.fromHtml(getContext().getString(R.string.are_you_sure_you_want_to_play_radio, similarArtistInfo.getName())));
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setPositiveButton(R.string.dialog_switch, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ArtistRadio artistRadio = ApiUtils.toArtistRadio(similarArtistInfo);
					// The artist name is wrapped by the and_similar string to label the radio.
					artistRadio.setRadioName(getString(R.string.and_similar, artistRadio.getRadioName()));
					mTubaPlayerController.play(artistRadio);
					// This runs on the UI thread, so dismissing and popping happen directly rather
					// than on the executor.
					dialog.dismiss();
					popBackStack();
				}
			});
			builder.show();
		}
	}
}
