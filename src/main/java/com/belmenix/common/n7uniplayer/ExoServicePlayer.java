/*
 * A bound Android service that plays one track's download URL through ExoPlayer and keeps the
 * inherited mState in step with it. Public commands and ExoPlayer's state and error callbacks are
 * queued on one single-thread executor, so they run strictly in submission order; each changes
 * mState under mLock and most then call notifyStateChanged. Commands mostly only prepare a source
 * or flip playWhenReady. mState becomes PLAYING or PAUSED only when onPlayerStateChanged later
 * reports READY. postOnListenerExecutor gives inherited dispatch work a separate cached thread
 * pool, and clients reach the instance through LocalBinder.
 */
package com.belmenix.common.n7uniplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.belmenix.common.sample.model.Track;

import fm.tuba.android.util.Logg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class ExoServicePlayer extends PlayerService implements Player.EventListener {

	private static final String                              TAG                  = "n7.ExoPlayerService";
	private static final int                                 BUFFER_SEGMENT_SIZE  = 64 * 1024;
	private static final int                                 BUFFER_SEGMENT_COUNT = 256;
	private final        IBinder                             mBinder              = new LocalBinder();
	/**
	 * Serialises every command and callback, so a callback queued after a command always sees that
	 * command's effects.
	 */
	private final        ExecutorService                     mSingleThreadExecutor;
	private final        ExecutorService                     mListenerExecutor;
	private              SimpleExoPlayer                     mPlayer;
	/**
	 * URL last passed to a successful prepare, compared case-insensitively to tell a toggle of the
	 * current track from a switch to another.
	 */
	private              String                              mActiveSource;
	/**
	 * Last raw ExoPlayer state; null before the first callback or for a value fromValue does not
	 * know.
	 */
	@Nullable
	private              ExoPlayerState                      mExoPlayerState      = null;

	/**
	 * Executors are built in the constructor so they exist before onCreate; the naming patterns
	 * make their threads identifiable in thread dumps.
	 */
	public ExoServicePlayer() {
		mSingleThreadExecutor = Executors.newSingleThreadExecutor(new BasicThreadFactory.Builder()
				.namingPattern("ExoPlayerServiceThread-%d").build());
		mListenerExecutor = Executors.newCachedThreadPool(new BasicThreadFactory.Builder()
				.namingPattern("ExoPlayerServiceListenerThread-%d").build());
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Create the player
		mPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
		// Registers this service for the state and error callbacks that drive mState.
		mPlayer.addListener(this);
		// Start the playback as soon as the player is ready
		mPlayer.setPlayWhenReady(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Release failures are swallowed so that the executor shutdown below still happens.
		try {
			mPlayer.removeListener(this);
			Logg.d(TAG, "mPlayer: release()");
			mPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Commands already queued still run and notify; the listener executor shuts down after them.
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				mListenerExecutor.shutdown();
			}
		});
		// Called after the drain task is queued, so that task still runs; any execute after this
		// point is rejected.
		mSingleThreadExecutor.shutdown();
	}

	@Override
	protected void postOnListenerExecutor(Runnable r) {
		mListenerExecutor.execute(r);
	}

	@Override
	public void playPause(@Nullable final Track track) {
		Logg.d(TAG, "play/pause; " + mState);
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The null check runs on the executor and returns before notifying, so a null
				// track produces no state event.
				if (track == null) {
					Logg.w(TAG, "Cannot play null track! Ignoring.");
					return;
				}

				boolean playingSameSource = false;
				String downloadPath = track.getDownloadUrl();

				if (mActiveSource != null && mActiveSource.equalsIgnoreCase(downloadPath)) {
					playingSameSource = true;
				}
				Logg.d(TAG, "Download path " + downloadPath);
				synchronized (mLock) {
					try {
						switch (mState) {
						case IDLE:
							playSource(downloadPath);
							break;
						case PLAYING:
							if (playingSameSource) {
								Logg.d(TAG, "mPlayer: pause()");
								mPlayer.setPlayWhenReady(false);
							} else {
								Logg.d(TAG, "mPlayer: reset()");
								mPlayer.stop();
								mState = PlayerState.IDLE;
								playSource(downloadPath);
							}
							break;
						case PAUSED:
							if (playingSameSource) {
								Logg.d(TAG, "mPlayer: start()");
								mPlayer.setPlayWhenReady(true);
							} else {
								Logg.d(TAG, "mPlayer: reset()");
								mPlayer.stop();
								mState = PlayerState.IDLE;
								playSource(downloadPath);
							}
							break;
						case PREPARING:
							if (playingSameSource) {
								Logg.d(TAG, "mPlayer: in preparing, ignoring second play()");
							} else {
								mPlayer.stop();
								mState = PlayerState.IDLE;
								playSource(downloadPath);
							}
							break;
						case END_OF_TRACK:
							mPlayer.stop();
							playSource(downloadPath);
							break;
						case DESTROYED:
							throw new IllegalStateException("Cannot perform any action after destoryed!");
						// ERROR only moves back to IDLE; a second playPause is needed to actually
						// start playback.
						case ERROR:
							mState = PlayerState.IDLE;
							break;
						default:
							break;
						}
					} catch (Exception e) {
						// Any exception, including the DESTROYED one thrown above, leaves the
						// state ERROR, and listeners are still notified below.
						Logg.w(TAG, "Error during playPause when " + mState);
						mState = PlayerState.ERROR;
						e.printStackTrace();
						Logg.w(TAG, "Error is " + e.getMessage(), e);
					}
				}
				// Notifies outside the lock after every branch, even where the state itself has
				// not changed yet.
				notifyStateChanged();
			}
		});
	}

	@Override
	public void pauseOrResume() {
		Logg.d(TAG, "pause or resume");
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (mLock) {
					try {
						if (mState == PlayerState.PLAYING) {
							Logg.d(TAG, "mPlayer: pause()");
							mPlayer.setPlayWhenReady(false);
						} else {
							Logg.d(TAG, "mPlayer: start()");
							mPlayer.setPlayWhenReady(true);
						}
					} catch (Exception e) {
						Logg.w(TAG, "Error occurred during pauseOrResume while " + mState);
						Logg.w(TAG, "Error is: " + e.getMessage(), e);
						mState = PlayerState.ERROR;
					}
				}
			}
		});
	}

	@Override
	public void pause() {
		Logg.d(TAG, "pause");
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				boolean shouldNotify = false;
				synchronized (mLock) {
					if (mState == PlayerState.PLAYING) {
						Logg.d(TAG, "mPlayer: pause()");
						mPlayer.setPlayWhenReady(false);
						shouldNotify = true;
					}
				}
				if (shouldNotify) {
					notifyStateChanged();
				}
			}
		});
	}

	@Override
	public void resume() {
		Logg.d(TAG, "resume");
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				boolean shouldNotify = false;
				synchronized (mLock) {
					if (mState == PlayerState.PAUSED) {
						Logg.d(TAG, "mPlayer: resume()");
						mPlayer.setPlayWhenReady(true);
						shouldNotify = true;
					}
				}
				if (shouldNotify) {
					notifyStateChanged();
				}
			}
		});
	}

	@Override
	public void stop() {
		Logg.d(TAG, "stop");
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Unlike the toggles, sets IDLE at once instead of waiting for the callback.
				synchronized (mLock) {
					mPlayer.stop();
					mState = PlayerState.IDLE;
					notifyStateChanged();
				}
			}
		});
	}

	@Override
	public void reset() {
		Logg.d(TAG, "reset");
		synchronized (mLock) {
			mPlayer.removeListener(this);
			mPlayer.release();
			mPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
			mPlayer.addListener(this);
		}
	}

	@Override
	public long getPosition() {
		synchronized (mLock) {
			// 0 in other states, for example while PREPARING.
			if (mState == PlayerState.PLAYING || mState == PlayerState.PAUSED) {
				return mPlayer.getCurrentPosition();
			} else {
				return 0;
			}
		}
	}

	@Override
	public long getDuration() {
		synchronized (mLock) {
			if (mState == PlayerState.PLAYING || mState == PlayerState.PAUSED) {
				return mPlayer.getDuration();
			} else {
				return 0;
			}
		}
	}

	@Override
	public boolean seekTo(int msec) {
		if (0 <= msec && msec <= getDuration()) {
			for (OnPlayerStateChangedListener listener : mPlayerStateListeners) {
				listener.onProgressChanged(msec, (int) getDuration());
			}

			try {
				synchronized (mLock) {
					if (mState == PlayerState.PLAYING || mState == PlayerState.PAUSED) {
						Logg.d(TAG, "mPlayer: seekTo()");
						mPlayer.seekTo(msec);
						return true;
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void addOnPlayerStateListener(OnPlayerStateChangedListener listener) {
		mPlayerStateListeners.add(listener);
	}

	@Override
	public void removeOnPlayerStateListener(OnPlayerStateChangedListener listener) {
		mPlayerStateListeners.remove(listener);
	}

	/**
	 * Every bind gets the same LocalBinder instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

	}

	@Override
	public void onLoadingChanged(boolean isLoading) {

	}

	@Override
	public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
		Logg.d(TAG, "Player state changed: " + getExoPlayerStateName(playbackState) + " play when ready: " +
				playWhenReady);
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {

				mExoPlayerState = ExoPlayerState.fromValue(playbackState);
				switch (playbackState) {
				case Player.STATE_IDLE:
					synchronized (mLock) {
						mState = PlayerState.IDLE;
					}
					break;
				case Player.STATE_BUFFERING:
					synchronized (mLock) {
						mState = PlayerState.PREPARING;
					}
					break;
				case Player.STATE_READY:
					Logg.d(TAG, "mPlayer: prepared -> start()");
					Logg.d(TAG, "Play when ready: " + playWhenReady);
					synchronized (mLock) {
						mState = playWhenReady ? PlayerState.PLAYING : PlayerState.PAUSED;
					}
					break;
				case Player.STATE_ENDED:
					synchronized (mLock) {
						mState = PlayerState.END_OF_TRACK;
					}
				default:
					break;
				}

				// Notifies for every callback, including unknown states that leave mState
				// unchanged.
				notifyStateChanged();
			}
		});
	}

	@Override
	public void onRepeatModeChanged(int repeatMode) {

	}

	@Override
	public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

	}

	@Override
	public void onPlayerError(ExoPlaybackException e) {
		// ERROR then remains until playPause, stop or a later state callback replaces it.
		Logg.w(TAG, "ExoPlayer: error while " + mState, e);
		Logg.delayDebugLog(TAG, "Post exo player error with state " + mState + " and error " + e.getMessage(), e, 30000L);
		// Like the other callbacks, ERROR is set on the command executor, after pending state updates.
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (mLock){
					mState = PlayerState.ERROR;
				}
				notifyStateChanged();
			}
		});
	}

	@Override
	public void onPositionDiscontinuity(int reason) {

	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

	}

	@Override
	public void onSeekProcessed() {

	}

	/**
	 * Callers already hold mLock; the lock is re-entrant. It does not change mState, which follows
	 * from the callbacks that prepare triggers.
	 */
	private void playSource(String trackId) throws Exception {
		synchronized (mLock) {
			Logg.d(TAG, "mPlayer: setDataSource(): " + trackId);

			String userAgent = Util.getUserAgent(this, "PublioPlayer");

			DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),
					userAgent);

			DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

			try {
				ExtractorMediaSource extractorMediaSource =
						new ExtractorMediaSource.Factory(dataSourceFactory)
								.setExtractorsFactory(extractorsFactory)
								.createMediaSource(Uri.parse(trackId));

				mPlayer.prepare(extractorMediaSource);

				mPlayer.setPlayWhenReady(true);

				// Recorded only after prepare succeeds. On a VerifyError nothing is rethrown, so
				// playPause does not enter ERROR and the previous source stays active.
				mActiveSource = trackId;
			} catch (VerifyError e) {
				Logg.e(TAG, "Trying to use ExoPlayer on unsupported platform: " + e);
			}
		}
	}

	/**
	 * Method used for logging only.
	 */
	private String getExoPlayerStateName(int playbackState) {
		switch (playbackState) {
		case Player.STATE_IDLE:
			return "IDLE";
		case Player.STATE_BUFFERING:
			return "BUFFERING";
		case Player.STATE_READY:
			return "READY";
		case Player.STATE_ENDED:
			return "ENDED";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * fromValue returns null for any value outside the four ExoPlayer states.
	 */
	private enum ExoPlayerState {
		IDLE, PREPARING, BUFFERING, READY, ENDED;

		static ExoPlayerState fromValue(int value) {
			switch (value) {
			case Player.STATE_IDLE:
				return IDLE;
			case Player.STATE_BUFFERING:
				return BUFFERING;
			case Player.STATE_READY:
				return READY;
			case Player.STATE_ENDED:
				return ENDED;
			}
			return null;
		}
	}

	/**
	 * Handed out by onBind; casting to it works only for clients in the same process.
	 */
	public class LocalBinder extends Binder {
		public ExoServicePlayer getService() {
			// Return this service instance so clients can call public methods
			return ExoServicePlayer.this;
		}
	}
}
