/*
 * Drives a bound playback service for a track queue and mirrors its state into a media session, an
 * ongoing notification, audio focus and registered listeners. One shared instance binds to one of
 * two player service classes, chosen from a preference. Until onServiceConnected marks it BOUND,
 * the playback control methods log and return without acting. Player callbacks arrive through
 * onProgressChanged and onPlayStateChanged, which pass them to listeners on the shared executor
 * and call updateTrackInfo; that method refreshes focus, session state, metadata and the
 * notification. The notification's foreground and background switching and its delayed follow-up
 * tasks run on the executor and a main-thread handler, while an alarm and a broadcast receiver
 * remove it after a long pause or a swipe.
 */
package com.belmenix.common.n7uniplayer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.TaskStackBuilder;

import com.belmenix.common.sample.model.Track;
import com.belmenix.common.util.ThreadingUtility;
import com.belmenix.common.util.Utils;

import fm.tuba.android.Prefs;
import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.ads.AdController;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.network.TubaNetworkManager;
import fm.tuba.android.player.BitmapUtils;
import fm.tuba.android.player.StationType;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.dialog.MobileDataWarningDialogActivity;
import fm.tuba.android.ui.dialog.WifiOnlyWarningDialogActivity;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.android.util.Logg;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The controller serves as its own service connection, player listener and focus listener: the
 * same `this` goes to bindService, addOnPlayerStateListener and requestAudioFocus, so unbinding
 * and removal must pass this instance too.
 */
public class MiniPlayerControler implements ServiceConnection, OnPlayerStateChangedListener, AudioManager.OnAudioFocusChangeListener {
	//region						------------------ TYPES -------------------
	public enum PlayerServiceImplementation {
		MEDIA_PLAYER(ServicePlayer.class),
		EXO_PLAYER(ExoServicePlayer.class)
		;

		private final Class<? extends PlayerService> mPlayerServiceClass;

		PlayerServiceImplementation(Class<? extends PlayerService> playerServiceClass) {
			this.mPlayerServiceClass = playerServiceClass;
		}

		public Class<? extends PlayerService> getPlayerServiceClass(){
			return mPlayerServiceClass;
		}
	}
	/**
	 * NEW means the service has disconnected, and getInstance then builds a fresh controller.
	 * BONDING covers construction and implementation switches. BOUND is set only in
	 * onServiceConnected.
	 */
	private enum BondingState {
		NEW,
		BONDING,
		BOUND
	}
	//endregion					------------------ TYPES -------------------

	//region						------------------ CONST -------------------
	private static final String TAG = "n7.MiniPlayerController";
	/**
	 * Ten minutes, which is 600,000 ms, between a pause or end of track and the alarm that removes
	 * the notification.
	 */
	private static final long NOTIF_CANCEL_DELAY = TimeUnit.MINUTES.toMillis(10);
	/**
	 * The id used both for the foreground notification and for the background one that replaces it
	 * after a pause.
	 */
	private static final int NOTIF_ID = 564221;
	private static final int NOTIF_REMOVABLE_ID = 564223;
	/**
	 * Monitor notified right after mBound becomes BOUND, so a thread waiting on it wakes once the
	 * service is usable.
	 */
	private static final Object BIND_LOCK = new Object();
	/**
	 * Set to true the first time the mobile data dialog is launched, after which mobile data no
	 * longer blocks playback unless wifi-only is on.
	 */
	public static final String PREFS_MOBILE_DATA_WARNING_SHOWN = "MOBILE_DATA_WARNING_SHOWN";
	//endregion					------------------ CONST -------------------

	//region						------------------ SINGLETON -------------------
	private static MiniPlayerControler mInst;
	public static MiniPlayerControler getInstance() {
		// A controller whose service disconnected is discarded, and the new one rebinds from its
		// constructor.
		if(mInst == null || mInst.mBound == BondingState.NEW) {
			mInst = new MiniPlayerControler();
		}
		return mInst;
	}
	//endregion					------------------ SINGLETON -------------------

	//region						------------------ FIELDS -------------------
	private PlayerService mServicePlayer;
	private PlayerServiceImplementation mServiceImplementation;
	private final CopyOnWriteArraySet<OnPlayerStateChangedListener> mPlayerStateListeners = new CopyOnWriteArraySet<>();
	/**
	 * True after the user swipes the notification away, and false again once a foreground
	 * notification is posted. Its monitor also serialises updateTrackInfo and cancel.
	 */
	private final AtomicBoolean mNotificationCanceled = new AtomicBoolean(false);
	private final ExecutorService mExecutor = Tuba.getInstance().getExecutor();
	private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
	private BondingState mBound = BondingState.NEW;
	private MediaSessionCompat mMediaSession;
	/**
	 * Last reported position and length, kept only for the end-of-track log line.
	 */
	private int mProgress;
	private int mDuration;
	/**
	 * Runs the delayed pause and notification tasks on the main thread, and removes them again.
	 */
	private Handler mDelayHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds -1 when no focus request is on record; otherwise it holds the last value returned by
	 * requestAudioFocus.
	 */
	private int mAudioFocus = -1;
	/**
	 * The single pending delayed task, so the next updateNotification can remove it before
	 * scheduling another.
	 */
	private AtomicReference<Runnable> mNotifyBackgroundTask = new AtomicReference<>();
	/**
	 * Lets at most one warning dialog be launched at a time; warningDialogClosing resets it.
	 */
	private final AtomicBoolean mWarningDialogShowing;
	private final NotificationManager mNotifManager;
	private final AudioManager mAudioManager;
	//endregion					------------------ FIELDS -------------------

	private MiniPlayerControler() {
		// Set before binding so that getInstance, seeing a state other than NEW, keeps this
		// instance while the connection is pending.
		mBound = BondingState.BONDING;

		Context context = Tuba.getAppContext();

		mWarningDialogShowing = new AtomicBoolean(false);

		// mServiceImplementation is still null here, so this only binds and skips the unbind and
		// stop steps.
		setServiceImplementation(context, Prefs.getInstance().getBoolean(
				R.string.preference_legacy_player_key, false) ? PlayerServiceImplementation.MEDIA_PLAYER : PlayerServiceImplementation.EXO_PLAYER);

		mNotifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// The service is not bound yet, so this only cancels both notification ids, clearing any
		// left from an earlier run.
		removeNotification();
	}

	//region ServiceConnection
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logg.d(TAG, "connected");
		if(service instanceof ServicePlayer.LocalBinder) {
			mServicePlayer = ((ServicePlayer.LocalBinder) service).getService();
		} else if (service instanceof ExoServicePlayer.LocalBinder) {
			mServicePlayer = ((ExoServicePlayer.LocalBinder) service).getService();
		} else {
			Logg.e(TAG, "Binding error", new RuntimeException("Invalid player service binder class: " + service.getClass()));
		}
		// When the binder matched neither class there is no service, and the state stays BONDING.
		if(mServicePlayer == null) {
			return;
		}
		mServicePlayer.addOnPlayerStateListener(this);
		// BOUND is published under the lock before the session and state updates below, which need
		// the bound service.
		synchronized (MiniPlayerControler.BIND_LOCK) {
			Logg.d(TAG, "unlock");
			mBound = BondingState.BOUND;
			MiniPlayerControler.BIND_LOCK.notifyAll();
		}
		initMediaSession();
		// The service's current state is replayed off the binder thread through
		// onPlayStateChanged, so alarms and the notification match a service that was already
		// playing.
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				onPlayStateChanged(mServicePlayer.getState());
			}
		});
		// The session first reports IDLE; the updateTrackInfo call and the replayed state then set
		// the real state.
		updateMediaSessionState(PlayerState.IDLE);
		updateTrackInfo();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logg.d(TAG, "disconnected");
		// A service that setServiceImplementation already dropped: its replacement is being bound.
		if (mServicePlayer == null) {
			return;
		}
		// The service is taken out of the foreground, detached from this listener and dropped, and
		// the state falls back to NEW.
		mServicePlayer.stopForegroundWork(true);
		mServicePlayer.removeOnPlayerStateListener(this);
		mServicePlayer = null;
		mBound = BondingState.NEW;
	}
	//endregion ServiceConnection

	//region OnPlayerStateChangedListener
	@Override
	public void onProgressChanged(final int progress, final int duration) {
		mProgress = progress;
		mDuration = duration;
		// Each listener is called on the executor. The copy-on-write set lets listeners add or
		// remove themselves during this loop.
		for(final OnPlayerStateChangedListener listener : mPlayerStateListeners) {
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					listener.onProgressChanged(progress, duration);
				}
			});
		}
	}

	@Override
	public void onPlayStateChanged(PlayerState state) {
		Context context = Tuba.getAppContext();
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The alarm is set and cancelled with an intent built the same way each time, because
		// AlarmManager cancels only a matching PendingIntent.
		PendingIntent pIntent = PlayerNotificationHelper.buildCancelNotificationPendingIntent(context);

		switch (state) {
			case DESTROYED:
			case ERROR: {
				// cancel removes the alarm and notification, releases focus and stops the service
				// before the listeners are told the new state.
				cancel();
				updateTrackInfo();
				break;
			}
			case PLAYING: {
				Logg.d(TAG, "Playing; removing auto cancel alarm");
				// Playback resumed, so the pending auto-cancel alarm is removed.
				manager.cancel(pIntent);
				updateTrackInfo();
				break;
			}
			case PAUSED:
			case END_OF_TRACK: {
				// After the last track the queue stays where it is: TubaPlayerController then
				// replays the radio, which fetches a fresh playlist.
				if(state == PlayerState.END_OF_TRACK && Queue.getInst().getCurrentIndex() < Queue.getInst().size() - 1) {
					Logg.d(TAG, "End of track; progress: " + mProgress + "; duration " + mDuration);
					final Intent midrollIntent = AdController.getInstance().getMidrollIntent(Tuba.getAppContext());
					boolean isPremium = false;

					try {
						// The premium check blocks; if interrupted, isPremium stays false and the
						// user is handled as non-premium.
						isPremium = LoginManager.getInstance(context).getPremiumStateSynchronous().isPremium();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// When a midroll is shown, the queue only moves forward and the service is not
					// asked to play. Otherwise next() plays the following track if the connection
					// allows, and the null radio makes the wifi-only dialog carry no_resume.
					if(midrollIntent != null && !isPremium) {
						midrollIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Tuba.getAppContext().startActivity(midrollIntent);

						changeTrackToNext();
					} else if (playingOnCurrentConnectionAllowed(Tuba.getAppContext(), null)){
						next();
					}
				}

				Logg.d(TAG, "Paused");
				// Unless the user already dismissed the notification, an RTC_WAKEUP alarm is armed
				// ten minutes ahead for both paused and ended states; it fires even if the device
				// sleeps.
				if (!mNotificationCanceled.get()) {
					long time = System.currentTimeMillis() + NOTIF_CANCEL_DELAY;
					Logg.d(TAG, "Setting auto cancel alarm at " + new Date(time));
					manager.set(AlarmManager.RTC_WAKEUP, time, pIntent);
				}
				updateTrackInfo();
				break;
			}
			default:{
				updateTrackInfo();
				break;
			}
		}
	}
	//endregion OnPlayerStateChangedListener

	//region AudioManager.OnAudioFocusChangeListener
	@Override
	public void onAudioFocusChange(int focusChange) {
		// Focus changes are only logged, so losing focus does not pause playback here.
		Logg.d(TAG, "Audio focus change: " + focusChange);
	}
	//endregion AudioManager.OnAudioFocusChangeListener

	//region						------------------ PUBLIC METHODS -------------------
	public void setServiceImplementation(Context context, PlayerServiceImplementation implementation) {
		Logg.d(TAG, "Set service implementation: " + implementation);
		// Choosing the current implementation again changes nothing.
		if(implementation == mServiceImplementation) {
			Logg.d(TAG, "Already set.");
			return;
		}
		// Leaving BOUND makes every control method a no-op until the new service connects.
		if(mBound == BondingState.BOUND) {
			context.unbindService(this);
			mServicePlayer.removeOnPlayerStateListener(this);
			mServicePlayer = null;
			mBound = BondingState.BONDING;
		}
		// The old service is stopped as well as unbound before the new class is bound.
		if(mServiceImplementation != null) {
			context.stopService(new Intent(context, mServiceImplementation.getPlayerServiceClass()));
		}
		mServiceImplementation = implementation;

		// BIND_AUTO_CREATE creates the service if needed; onServiceConnected then completes the
		// switch.
		context.bindService(new Intent(context, implementation.getPlayerServiceClass()), this, Context.BIND_AUTO_CREATE);
	}

	public void addOnPlayerStateListener(OnPlayerStateChangedListener listener) {
		mPlayerStateListeners.add(listener);
	}

	public void removeOnPlayerStateListener(OnPlayerStateChangedListener listener) {
		mPlayerStateListeners.remove(listener);
	}

	public void playAll(List<Track> list) {
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring playAll()");
			return;
		}
		// Replaces the queue and starts from its first entry.
		Queue.getInst().setTracks(list);
		Queue.getInst().setCurrentIndex(0);

		mServicePlayer.playPause(Queue.getInst().getCurrentTrack());
	}

	public void warningDialogClosing(){
		mWarningDialogShowing.set(false);
	}

	/**
	 * Only mobile data can block playback. Every refusal returns false, whether or not a dialog
	 * was launched this time.
	 */
	public boolean playingOnCurrentConnectionAllowed(Context context, BaseEntity radio){
		boolean canPlay = true;

		if(TubaNetworkManager.getInstance(context).isUsingMobileData()){
			Logg.d(TAG, "Using mobile data");
			// With wifi-only on, mobile playback is always refused.
			if(Prefs.getInstance().getBoolean(R.string.preference_wifi_only_key, false)){
				canPlay = false;
				if(mWarningDialogShowing.compareAndSet(false, true)){
					Logg.d(TAG, "Wifi only enabled but no wifi, showing dialog");
					Intent intent = new Intent(context, WifiOnlyWarningDialogActivity.class);
					// Without a radio the wifi-only dialog gets no_resume; the mobile data dialog
					// gets the radio instead when there is one.
					if (radio == null) {
						intent.putExtra("no_resume", true);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}else if(!Prefs.getInstance().getBoolean(PREFS_MOBILE_DATA_WARNING_SHOWN, false)){
				canPlay = false;
				if(mWarningDialogShowing.compareAndSet(false, true)){
					Logg.d(TAG, "Showing mobile data warning dialog");
					Intent intent = new Intent(context, MobileDataWarningDialogActivity.class);
					if(radio != null){
						intent.putExtra("fm.tuba.android.EXTRA_RADIO", radio);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// commit writes synchronously, so the next check already sees the flag.
					Prefs.getInstance().edit().putBoolean(PREFS_MOBILE_DATA_WARNING_SHOWN, true).commit();
				}
			}
		}

		return canPlay;
	}

	public void updateTrackInfo() {
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring updateTrackInfo()");
			return;
		}
		// Shares its lock with cancel, so a cancel never runs in the middle of an update.
		synchronized (mNotificationCanceled) {
			final PlayerState state = mServicePlayer.getState();
			final Track track = Queue.getInst().getCurrentTrack();
			final BaseEntity radio = TubaPlayerController.getInstance().getCurrentRadio();

			updateAudioFocus(state);
			updateMediaSessionState(state);

			// Listeners hear the state only when a track is current; with no track the
			// notification and service are cancelled instead.
			if (track != null) {
				for (final OnPlayerStateChangedListener l : mPlayerStateListeners) {
					mExecutor.execute(new Runnable() {
						@Override
						public void run() {
							l.onPlayStateChanged(state);
						}
					});
				}

				String artUri = BitmapUtils.getCoverImageUrl(radio, track);
				Bitmap mediaSessionBmp = null;
				// If the cover fails to load, the URI is cleared too, so the session gets neither
				// a bitmap nor its address.
				if(artUri != null) {
					mediaSessionBmp = BitmapUtils.getImageForNotification(artUri);
				}
				if(mediaSessionBmp == null) {
					artUri = null;
				}

				Logg.d(TAG, "Loaded bmp: " + artUri);

				updateMediaSessionMetadata(radio, track, mediaSessionBmp, artUri);

				// The notification gets its own bitmap, apart from the one handed to the media
				// session.
				Bitmap notificationBitmap = null;
				if(mediaSessionBmp != null) {
					int reqWidth = BitmapUtils.NOTIFICATION_IMAGE_WIDTH;
					int reqHeight = BitmapUtils.NOTIFICATION_IMAGE_HEIGHT;
					int w = mediaSessionBmp.getWidth();
					int h = mediaSessionBmp.getHeight();
					// Compares pixel areas, not sides: with a 200x200 request, a 400x100 cover has
					// 40,000 pixels, which is not more than 40,000, so it is copied unscaled
					// though twice as wide.
					if(w*h > reqWidth*reqHeight) {
						Logg.d(TAG, "Donwscaling image for notification: " + w + "x" + h + " -> " + reqWidth + "x" + reqHeight);
						notificationBitmap = BitmapUtils.safeCreateScaledBitmap(mediaSessionBmp, reqWidth, reqHeight);
						// If scaling returned the same instance, it is copied so the notification
						// and the session never share one bitmap.
						if(notificationBitmap == mediaSessionBmp) {
							notificationBitmap = BitmapUtils.safeCopyBitmap(mediaSessionBmp);
						}
					} else {
						Logg.d(TAG, "Copying image for notification as is: " + w + "x" + h + "; nortificaion: " + reqWidth + "x" + reqHeight);
						notificationBitmap = BitmapUtils.safeCopyBitmap(mediaSessionBmp);
					}
				}

				updateNotification(state, radio, track, notificationBitmap);
			} else {
				cancel();
			}
		}
	}

	public void playPause() {
		Logg.d(TAG, "play/pause");
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring playPause()");
			return;
		}
		// Each method that starts or resumes playback first requests audio focus; prev, pause,
		// stop and seekTo do not.
		requestAudioFocus();
		mServicePlayer.pauseOrResume();
	}

	public void playPauseCurrent() {
		Logg.d(TAG, "play/pause current");
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring playPause()");
			return;
		}
		requestAudioFocus();
		mServicePlayer.playPause(Queue.getInst().getCurrentTrack());
	}

	public void playPause(Track track) {
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring playPause()");
			return;
		}
		// A null track first cancels the notification and service, then is still stored in the
		// queue and passed to the service.
		if(track == null) {
			cancel();
		}
		requestAudioFocus();

		Queue.getInst().setTrack(track);
		mServicePlayer.playPause(track);
	}

	public void next() {
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring next()");
			return;
		}
		requestAudioFocus();

		// The queue advances first, and the track now current is passed to the service.
		Track nextTrack = changeTrackToNext();
		mServicePlayer.playPause(nextTrack);
	}

	public void prev() {
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring prev()");
			return;
		}
		// The queue moves back to the index prevIndex gives, then plays the track found there.
		int prevIndex = Queue.getInst().prevIndex();
		Queue.getInst().setCurrentIndex(prevIndex);
		Track prevTrack = Queue.getInst().getCurrentTrack();

		mServicePlayer.playPause(prevTrack);
	}

	public void pause() {
		Logg.d(TAG, "pause");
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring pause()");
			return;
		}
		mServicePlayer.pause();
	}

	public void resume() {
		Logg.d(TAG, "resume");
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring resume()");
			return;
		}
		requestAudioFocus();
		mServicePlayer.resume();
	}


	public void stop() {
		Logg.d(TAG, "stop");
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring stop()");
			return;
		}
		mServicePlayer.stop();
	}

	public void reset() {
		Logg.d(TAG, "reset");
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring reset()");
			return;
		}
		mServicePlayer.reset();
	}

	public void seekTo(int msec) {
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring seekTo()");
			return;
		}
		mServicePlayer.seekTo(msec);
	}

	public PlayerState getState() {
		// Before binding completes, callers see IDLE instead of an error.
		if (mBound != BondingState.BOUND) {
			Logg.w(TAG, "Service not bound. Ignoring getState()");
			return PlayerState.IDLE;
		}
		return mServicePlayer.getState();
	}

	public void cancel() {
		// Once the user deleted the notification, cancel returns at once. cancel itself never sets
		// the flag.
		if(mNotificationCanceled.get()){
			return;
		}
		synchronized (mNotificationCanceled) {
			Logg.d(TAG, "cancel notification");
			Context context = Tuba.getAppContext();
			AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			PendingIntent pIntent = PlayerNotificationHelper.buildCancelNotificationPendingIntent(context);
			// Order: the alarm is removed, then the notification, then focus is released, then the
			// service drops its locks, leaves the foreground and is stopped.
			manager.cancel(pIntent);
			removeNotification();

			abandonAudioFocus();

			if(mServicePlayer != null) {
				mServicePlayer.clearLocks();
				mServicePlayer.stopForegroundWork(true);
				mServicePlayer.stopService(new Intent(mServicePlayer, mServiceImplementation.getPlayerServiceClass()));
			}
		}
	}

	public void removeNotification() {
		Logg.d(TAG, "Removing notification");
		if(mServicePlayer != null) {
			// Leaving the foreground removes the notification the service owns; both ids are then
			// cancelled for any left posted.
			mServicePlayer.stopForegroundWork(true);
		}
		mNotifManager.cancel(NOTIF_REMOVABLE_ID);
		mNotifManager.cancel(NOTIF_ID);
	}

	public void onNotificationDeleted() {
		Logg.d(TAG, "Notificaion deleted");

		// The flag is set before stop so the non-foreground state that follows finds it and posts
		// no notification.
		mNotificationCanceled.set(true);
		stop();
	}

	public boolean isNotificationCanceled() {
		return mNotificationCanceled.get();
	}

	public void setMediaSessionMetadata(MediaMetadataCompat.Builder builder) {
		// An IllegalStateException from the session is logged and the metadata is not applied.
		try {
			mMediaSession.setMetadata(builder.build());
		} catch (IllegalStateException ignored) {
			Logg.w(TAG, "Possible bug in MediaSession", ignored);
		}
	}
	//endregion					------------------ PUBLIC METHODS -------------------


	//region						------------------ PRIVATE -------------------
	public static class NotificationCancelReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// One action is the timeout alarm, which cancels; the other marks a user deletion.
			// getInstance may build a new controller if the service had disconnected.
			switch (intent.getAction()) {
				case "fm.tuba.CANCEL_NOTIFICATION": {
					Logg.w(TAG, "Timeout reached, hiding notification");
					MiniPlayerControler.getInstance().cancel();
					break;
				}
				case "fm.tuba.android.ACTION_NOTIFICATION_DELETED": {
					Logg.w(TAG, "Notification deleted receiver");
					MiniPlayerControler.getInstance().onNotificationDeleted();
					break;
				}
			}
		}
	}

	protected void updateNotification(final PlayerState newState, final BaseEntity radio,
									  final Track currentTrack, final Bitmap bmp) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Logg.d(TAG, "Update notification " + newState.name());

				// Only PLAYING and PREPARING keep the service in the foreground.
				boolean foreground = newState == PlayerState.PLAYING || newState == PlayerState.PREPARING;
				if(mNotificationCanceled.get() && !foreground) {
					Logg.d(TAG, "Notification canceled and not playing");
					return;
				} else if (radio == null || currentTrack == null){
					Logg.d(TAG, "Null radio");
					removeNotification();
					mServicePlayer.stopForegroundWork(true);
					return;
				}

				String radioName;

				// Best-of stations show their name through the and_similar string.
				if(StationType.fromValue(radio.getRadioType()) == StationType.TYPE_BEST_OF){
					radioName = Tuba.getAppContext().getString(R.string.and_similar, radio.getRadioName());
				}else{
					radioName = radio.getRadioName();
				}

				final Notification notif = PlayerNotificationHelper.buildNotification(
						mServicePlayer.getBaseContext(), mMediaSession,
						radioName, currentTrack, bmp, foreground);

				try {
					Logg.d(TAG, "starting service");
					Intent serviceIntent = new Intent(mServicePlayer, mServiceImplementation.getPlayerServiceClass());
					// The service is started explicitly only below API 26, where background
					// service starts are not restricted.
					if (Build.VERSION.SDK_INT < 26) {
						mServicePlayer.startService(serviceIntent);
					}


					try {
						Logg.d(TAG, "Notification running with bitmap size : " + (bmp == null || bmp.isRecycled() ? "null" : (Build.VERSION.SDK_INT >= 19 ? String.valueOf(bmp.getAllocationByteCount()) : String.valueOf(bmp.getByteCount()))));
					} catch (Exception ignored) {
						Logg.wtf(TAG, "Bitmap issues: ", ignored);
					}

					// Any pending delayed task is removed first, so a decision made for an older
					// state cannot overwrite this one.
					clearPreviousBackgroundNotiTask();

					if (foreground) {
						Logg.d(TAG, "foreground " + newState);
						// The removable id is cleared before the service starts the foreground
						// with NOTIF_ID.
						mNotifManager.cancel(NOTIF_REMOVABLE_ID);
						mServicePlayer.startForegroundWork(NOTIF_ID, notif);
						mNotificationCanceled.set(false);
						// A track still preparing after 45,000 ms (45 s) is paused, unless it
						// reached PLAYING by then.
						if(newState == PlayerState.PREPARING) {
							final Runnable pauseIfNotPlaying = new Runnable() {
								@Override
								public void run() {
									Logg.d(TAG,"pause task launched from state " + newState + " with current state " + getState());
									if (getState() != PlayerState.PLAYING) {
										Logg.v(TAG, "Pausing");
										pause();
									}
								}
							};
							mNotifyBackgroundTask.set(pauseIfNotPlaying);
							mDelayHandler.postDelayed(pauseIfNotPlaying, 45000);
						}
					} else {
						// A pause goes to the background at once. Other non-foreground states wait
						// 5,000 ms, or 15,000 ms after ERROR, and change the notification only if
						// playback has not returned to PLAYING by then. A short stop between
						// tracks therefore leaves the foreground notification in place.
						if (newState == PlayerState.PAUSED) {
							putBackgroundNotification(notif);
						} else {
							final String realRadioName = radioName;
							Runnable replaceNotificaiton = new Runnable() {
								@Override
								public void run() {
									Logg.d(TAG,"background task launched from state " + newState + " with current state " + getState());
									if(getState() != PlayerState.PLAYING){
										Logg.v(TAG, "Updating notification");
										Notification updatedNot = PlayerNotificationHelper.buildNotification(
												mServicePlayer.getBaseContext(),
												mMediaSession, realRadioName, currentTrack,
												bmp, false);

										putBackgroundNotification(updatedNot);
									}
								}
							};
							mNotifyBackgroundTask.set(replaceNotificaiton);
							long timeOut = 5000L;
							if(newState == PlayerState.ERROR) {
								timeOut = 15000L;
							}
							mDelayHandler.postDelayed(replaceNotificaiton, timeOut);
						}
					}
				} catch (RuntimeException ignored) {
					Logg.e(TAG, "Notification notifying failed ", ignored);
				}
			}
		});
	}

	protected void updateMediaSessionMetadata(final BaseEntity radio, final Track track,
											  final Bitmap bmp, final String bmpPath) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

				String trackTitle = Utils.getTrackTitle(track);
				String artistTitle = Utils.getArtistTitle(track);

				// When the track has neither title nor artist, the radio name, if not empty, is
				// shown as the artist.
				if(trackTitle.isEmpty() && artistTitle.isEmpty() && radio != null && radio.getRadioName() != null && !radio.getRadioName().isEmpty()) {
					artistTitle = radio.getRadioName();
				}

				builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, artistTitle);
				builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, trackTitle);
				builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, trackTitle);
				builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, Utils.getAlbumTitle(track));
				builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistTitle);
				if (track != null) {
					builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(track.id));
				}

				// Art is attached only with a bitmap, and the URI together with it.
				if (bmp != null) {
					builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, bmpPath);
					builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bmp);
				} else {
					Logg.w(TAG, "No art");
				}

				// With no session yet, one is created on the main thread before the metadata is
				// applied.
				if (mMediaSession == null) {
					mMainThreadHandler.post(new Runnable() {
						@Override
						public void run() {
							initMediaSession();
							setMediaSessionMetadata(builder);
						}
					});
				} else {
					setMediaSessionMetadata(builder);
				}
			}
		});
	}

	protected void updateMediaSessionState(PlayerState state) {
		// Play, pause and play/pause are always advertised, whatever the state.
		final PlaybackStateCompat.Builder pstate = new PlaybackStateCompat.Builder()
				.setActions(PlaybackStateCompat.ACTION_PLAY |
						PlaybackStateCompat.ACTION_PAUSE |
						PlaybackStateCompat.ACTION_PLAY_PAUSE);

		Logg.d(TAG, "Updating media session for state " + state);
		// PLAYING reports position 0 at speed 1. The other listed states report an unknown
		// position at speed 0. States not listed, such as PREPARING, set no state on the builder.
		switch (state) {
			case DESTROYED:
			case IDLE:
				pstate.setState(PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
				break;
			case PLAYING:
				pstate.setState(PlaybackStateCompat.STATE_PLAYING, 0, 1);
				break;
			case PAUSED:
				pstate.setState(PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
				break;
			case ERROR:
				pstate.setState(PlaybackStateCompat.STATE_ERROR, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
				break;
			case END_OF_TRACK:
				pstate.setState(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
				break;
		}

		if(mMediaSession == null) {
			mMainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					initMediaSession();
					setMediaSessionPlaybackState(pstate);
				}
			});
		} else {
			setMediaSessionPlaybackState(pstate);
		}
	}

	private void clearPreviousBackgroundNotiTask(){
		Logg.d(TAG, "Clearing task");
		// getAndSet(null) takes the task out, so it is removed from the handler at most once.
		final Runnable r = mNotifyBackgroundTask.getAndSet(null);
		if(r != null) {
			mDelayHandler.removeCallbacks(r);
		}
	}

	private void putBackgroundNotification(final Notification notif) {
		ThreadingUtility.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The notification is reposted under the foreground id before the service
					// leaves the foreground with false, which asks it not to remove the
					// notification.
					mNotifManager.notify(NOTIF_ID, notif);
					mServicePlayer.stopForegroundWork(false);
					Logg.d(TAG, "Notification put to background");
				} catch (RuntimeException ignored) {
					Logg.w(TAG, "Setting background notification failed " + ignored.getMessage(), ignored);
				}
			}
		});
	}

	private void setMediaSessionPlaybackState(PlaybackStateCompat.Builder pstate) {
		try {
			mMediaSession.setPlaybackState(pstate.build());
		} catch (IllegalStateException ignored) {
			Logg.w(TAG, "Possible bug in MediaSession", ignored);
		}
	}

	private Track changeTrackToNext() {
		// Moves the queue without starting playback; next() and the midroll path rely on this.
		int nextIndex = Queue.getInst().nextIndex(false);
		Queue.getInst().setCurrentIndex(nextIndex);
		return Queue.getInst().getCurrentTrack();
	}

	private void initMediaSession() {
		final Context context = Tuba.getAppContext();
		ComponentName mediaButtonReceiver = new ComponentName(context, MediaButtonsReceiver.class);

		Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaButtonIntent.setComponent(mediaButtonReceiver);

		// Media button events go to MediaButtonsReceiver through request code 123, and
		// FLAG_UPDATE_CURRENT reuses a matching intent.
		PendingIntent mediaButtonPendingIntent = PendingIntent.getBroadcast(context,
				123, mediaButtonIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Intent intent = new Intent(context, TubaActivity.class);
		// Tapping the session opens PlayerActivity on top of TubaActivity, so going back from the
		// player lands in the main screen.
		final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context)
				.addNextIntent(intent)
				.addNextIntent(new Intent(context, PlayerActivity.class));
		final PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, 0);

		// The session is created only once, but its flags, callback, receiver and activity are set
		// again on every call. A failing call leaves the remaining settings unapplied.
		if (mMediaSession == null) {
			mMediaSession = new MediaSessionCompat(context, context.getString(R.string.app_name), mediaButtonReceiver, mediaButtonPendingIntent);
		}
		try {
			mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
					MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

			mMediaSession.setPlaybackToLocal(AudioManager.STREAM_MUSIC);
			mMediaSession.setCallback(MediaSessionCallback.getInst().getCallback());
			mMediaSession.setMediaButtonReceiver(mediaButtonPendingIntent);
			mMediaSession.setSessionActivity(pendingIntent);
			mMediaSession.setActive(true);
		} catch (IllegalStateException ignored) {
		}
	}

	private void updateAudioFocus(PlayerState state) {
		// A granted request stores AUDIOFOCUS_REQUEST_GRANTED, which is 1, the same as
		// AUDIOFOCUS_GAIN, so it counts as held and nothing changes. A failed request stores 0,
		// and -1 means none, so these fall through: focus is requested again for PAUSED, PREPARING
		// and PLAYING, and abandoned for other states.
		switch (mAudioFocus) {
			case AudioManager.AUDIOFOCUS_GAIN:
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
				break;
			default:
				switch (state) {
					case PAUSED:
					case PREPARING:
					case PLAYING:
						requestAudioFocus();
						break;
					default:
						abandonAudioFocus();
						break;
				}
		}
		Logg.d(TAG, "Audio focus: " + mAudioFocus);
	}

	private void abandonAudioFocus() {
		mAudioManager.abandonAudioFocus(this);
		// Resets to the no-request value, so the next updateAudioFocus will request focus again.
		mAudioFocus = -1;
	}

	private void requestAudioFocus() {
		// Asks for lasting focus on the music stream, with this controller as the change listener.
		final int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		mAudioFocus =  result;
		Logg.d(TAG, "Requested audio focus: " + result);
	}
	//endregion					------------------ PRIVATE -------------------
}
