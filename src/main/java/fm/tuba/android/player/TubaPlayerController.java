/*
 * Drives radio playback as a single per-process controller between UI calls and the shared
 * MiniPlayerControler and Queue. To play a playlist station it fetches a playlist from the API
 * with a timeout and turns the entries into deferred tracks. It then refills the queue and either
 * starts playback or opens a preroll ad activity that carries the player screen as its next
 * intent. A SHOUTCAST station instead reads a PLS document into one repeating track. State
 * callbacks reload the radio when the last queued track ends and start a periodic fetch of what is
 * on the station. Network changes pause or stop playback on a disallowed connection, an atomic
 * lock can block every start, and Gemius stream events are sent on program start, play, pause,
 * stop and close.
 */
package fm.tuba.android.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.util.DisplayMetrics;

import com.gemius.sdk.stream.EventProgramData;
import com.gemius.sdk.stream.Player;
import com.gemius.sdk.stream.PlayerData;
import com.gemius.sdk.stream.ProgramData;
import com.belmenix.common.n7uniplayer.MiniPlayerControler;
import com.belmenix.common.n7uniplayer.OnPlayerStateChangedListener;
import com.belmenix.common.n7uniplayer.PlayerState;
import com.belmenix.common.n7uniplayer.Queue;
import com.belmenix.common.sample.model.Track;

import fm.tuba.android.Prefs;
import fm.tuba.android.R;
import fm.tuba.android.RecentRadios;
import fm.tuba.android.Tuba;
import fm.tuba.android.ads.AdController;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.api.request.GetOnStation;
import fm.tuba.android.api.request.GetPlaylist;
import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.api.result.Playlist;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.FavouritesItem;
import fm.tuba.android.js2p.OnStation;
import fm.tuba.android.js2p.PromoRadio;
import fm.tuba.android.js2p.StationRadio;
import fm.tuba.android.network.TubaNetworkManager;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * Registers itself for player state and network callbacks in the constructor, so those callbacks
 * arrive as soon as getInstance first builds the object.
 */
public class TubaPlayerController implements OnPlayerStateChangedListener, TubaNetworkManager.OnNetworkDisconnectedListener, TubaNetworkManager.OnNetworkConnectedListener {

    /**
     * Joined with FORMAT_AAC onto the SHOUTCAST dispatcher URL when the HQ preference is on, so a
     * dispatcher value D becomes D&format=aac.
     */
    public static final String REQUEST_ARG_SEPARATOR = "&";
    public static final String FORMAT_AAC = "format=aac";
    /**
     * Passed to GetPlaylist.withSoundFormat for playlist stations when the HQ preference is on.
     */
    public static final String AAC = "aac";

    /**
     * Seconds getPlayList waits on the playlist future; on expiry the TimeoutException ends the
     * play task before the queue is touched.
     */
    private static final long GET_PLAYLIST_TIMEOUT = 10;

    private static final String TAG = "TubaPlayerController";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TubaPlayerController sInstance;
    private static final Object LOCK = new Object();

    private final MiniPlayerControler mPlayerController;
    private final AdController mAdController;
    private final ApiCaller mApiCaller;
    private final Queue mQueue;
    /**
     * When true, both play overloads, playPauseCurrent and playPause return early; pause, stop and
     * next still go through.
     */
    private final AtomicBoolean mMusicLock;
    /**
     * Shared app executor, used by pause, stop and the play/pause toggles.
     */
    private final ExecutorService mExecutor;
    private final ExecutorService mPlayExecutor;
    private final ScheduledExecutorService mStationInfoUpdateExecutor;

    private static final int STATION_INFO_UPDATE_INTERVAL = 30; // seconds
    private static final int STATION_INFO_UPDATE_DELAY = 1; // seconds

    /**
     * Non-null while a periodic station info update is scheduled; onPlayStateChanged schedules
     * only while it is null, and cancelStationInfoUpdate resets it.
     */
    private ScheduledFuture mStationInfoUpdateFuture;

    private Player mGemiusPlayer;

    /**
     * Null means no radio, which makes getCurrentTrack return null even if the queue still holds
     * tracks; written on the play thread and in stop.
     */
    private BaseEntity mCurrentRadio;
    /**
     * What is on the current station, as last fetched; reset to null by each play and filled by
     * updateStationInfo.
     */
    private List<OnStation> mStationSchedule;

    /**
     * Set by replacePlaylistAfterCurrentTrack and cleared by each play call.
     */
    private boolean mPlaysSimilar;

    /**
     * Queue index of the track last reported PLAYING. MiniPlayerControler moves the index on
     * before END_OF_TRACK reaches this controller, so the end check uses this one.
     */
    private int mPlayingIndex = -1;

    /**
     * Private constructor to prevent instantiation
     */
    private TubaPlayerController() {
        mPlayerController = MiniPlayerControler.getInstance();
        mAdController = AdController.getInstance();
        // Registered once, because the constructor only runs inside getInstance.
        mPlayerController.addOnPlayerStateListener(this);

        mQueue = Queue.getInst();
        mApiCaller = Tuba.getInstance().getApiCaller();
        mStationSchedule = null;
        mMusicLock = new AtomicBoolean(false);

        TubaNetworkManager networkManager = TubaNetworkManager.getInstance(Tuba.getAppContext());
        networkManager.addNetworkDisconnectedListener(this);
        networkManager.addNetworkConnectedListener(this);

        mExecutor = Tuba.getInstance().getExecutor();
        mCurrentRadio = null;

        // One core and one maximum thread over a SynchronousQueue leaves no waiting line: while a
        // play or replace task runs, a second submit throws RejectedExecutionException, which the
        // callers catch and log.
        mPlayExecutor = new ThreadPoolExecutor(
                1,
                1,
                1, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new BasicThreadFactory.Builder()
                        .namingPattern("PlayThread-%d")
                        .build()
        );

        // Low-priority daemon thread that runs only the scheduled station info updates.
        mStationInfoUpdateExecutor = Executors.newSingleThreadScheduledExecutor(new BasicThreadFactory.Builder()
                .namingPattern("StationInfoUpdateThread-%d")
                .priority(Thread.MIN_PRIORITY)
                .daemon(true)
                .build());

        // Gemius stream tracker, created once and bound to the app context; the sendGemius methods
        // report through it.
        mGemiusPlayer = new Player("TUBA.FM", "https://gazeta.hit.gemius.pl",
                "YOUR_GEMIUS_IDENTIFIER", new PlayerData());
        mGemiusPlayer.setContext(Tuba.getAppContext());
    }

    @Override
    public void onProgressChanged(int position, int duration) {
    }

    /**
     * PLAYING records the queue index, and the end check below compares against that recorded
     * index.
     */
    @Override
    public void onPlayStateChanged(PlayerState state) {
        if (state == PlayerState.PLAYING) {
            mPlayingIndex = mQueue.getCurrentIndex();
        }
        // Example: with five queued tracks, PLAYING at index 4 followed by END_OF_TRACK gives 4 ==
        // 5 - 1, so the radio is fetched again. If stop has cleared the radio, play(null) only
        // logs.
        if (state == PlayerState.END_OF_TRACK
                && mQueue.size() > 0
                && mPlayingIndex == mQueue.size() - 1 // Last track in list just finished
                ) {

            Logg.d(TAG, "Finished playlist, reloading radio");

            // Restart playlist by simply replaying current radio
            play(mCurrentRadio);
        }

        // Starts updates only when none is scheduled, the player is playing or paused, the radio
        // is a StationRadio, and it is not the TOK FM id. The first update runs right away on the
        // callback's thread and can wait up to STATION_INFO_UPDATE_INTERVAL seconds on the API;
        // later updates run on the schedule thread.
        if (mStationInfoUpdateFuture == null
                && EnumSet.of(PlayerState.PLAYING, PlayerState.PAUSED).contains(state)
                && mCurrentRadio instanceof StationRadio
                && !ApiUtils.TOK_FM_RADIO_ID_STRING.equals(mCurrentRadio.getRadioId())) {

            StationRadio radio = (StationRadio) mCurrentRadio;

            updateStationInfo(radio);
            scheduleStationInfoUpdate(radio);
        }

    }

    /**
     * Connection loss and connection gain both trigger the same connection-type check.
     */
    @Override
    public void onNetworkDisconnected() {
        Logg.d(TAG, "Network disconnected");

        pauseIfInvalidConnectionType();
    }

    @Override
    public void onNetworkConnected() {
        Logg.d(TAG, "Network connected");

        pauseIfInvalidConnectionType();
    }

    /**
     * Double-checked locking: the unsynchronized read covers the common case, and the second check
     * under LOCK stops two threads from each building an instance.
     */
    public static TubaPlayerController getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new TubaPlayerController();
                }
            }
        }
        return sInstance;
    }

    public void addOnPlayerStateListener(OnPlayerStateChangedListener listener) {
        mPlayerController.addOnPlayerStateListener(listener);
    }

    public void removeOnPlayerStateListener(OnPlayerStateChangedListener listener) {
        mPlayerController.removeOnPlayerStateListener(listener);
    }

    public PlayerState getState() {
        return mPlayerController.getState();
    }

    /**
     * Runs on the shared executor so the caller never blocks on the player; the music lock is not
     * checked here.
     */
    public void pause() {
        Logg.d(TAG, "pause");

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mPlayerController.pause();
            }
        });
    }

    /**
     * Clears the radio and queue before stopping, so getCurrentTrack returns null afterwards and
     * any running station update sees a null radio and cancels itself.
     */
    public void stop() {
        Logg.d(TAG, "stop");

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mCurrentRadio = null;
                mQueue.clear();
                mPlayerController.stop();
            }
        });
    }

    /**
     * Returns null whenever no radio is set, even if the queue is not empty.
     */
    public Track getCurrentTrack() {
        Track track = mCurrentRadio != null ? mQueue.getCurrentTrack() : null;
        Logg.d(TAG, "Current track " + track);
        return track;
    }

    /**
     * Integer percent of the music stream volume. Example: volume 7 of 15 gives 700 / 15 = 46. A
     * volume or maximum of zero or less returns -1.
     */
    private int getVolumePercent(){
        AudioManager audioManager = (AudioManager) Tuba.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        int currentVolume =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume =  audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if(currentVolume <= 0) return -1;
        else if(maxVolume <= 0) return -1;
        else                    return (100*currentVolume)/maxVolume;
    }
    /**
     * Registers a new Gemius program under the id from getGemiusProgramId, which reads
     * mCurrentRadio, so callers set the radio first. The volume sent here is the raw stream step,
     * not the percent, and the start time is in epoch seconds.
     */
    private void sendGemiusNewProgramStart(BaseEntity radio){
        ProgramData programData = new ProgramData();
        programData.setName("stream_radio");
        programData.setDuration(-1);
        AudioManager audioManager = (AudioManager) Tuba.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        programData.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        programData.setProgramType(ProgramData.ProgramType.AUDIO);
        programData.setTransmissionType(2);
        programData.setTransmissionChannel(radio.getRadioName());
        programData.setTransmissionStartTime(String.valueOf(System.currentTimeMillis() / 1000));

        mGemiusPlayer.newProgram(getGemiusProgramId(), programData);
    }
    /**
     * Only CHANGE_VOL and PLAY carry event data (screen size as width x height and the volume
     * percent); other event types pass null.
     */
    private void sendGemiusProgramEvent(String s, Player.EventType eventType){
        EventProgramData eventData=null;
        switch(eventType){
            case CHANGE_VOL:
            case PLAY:
                eventData = new EventProgramData();
                eventData.setAutoPlay(false);
                Resources resources = Tuba.getAppContext().getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                int screenHeight = metrics.heightPixels;
                int screenWidth = metrics.widthPixels;
                eventData.setResolution(String.format("%dx%d", screenWidth, screenHeight));
                eventData.setVolume(getVolumePercent());
                break;
            default:
                break;
        }
        // Epoch seconds narrowed to int for the SDK call.
        Long timestamp = (System.currentTimeMillis() / 1000);
        mGemiusPlayer.programEvent(s, timestamp.intValue(), eventType, eventData);
    }

    /**
     * A null current radio makes getRadioId throw, and the catch turns that into the generic id.
     * Example: radio id 42 gives stream_radio_42.
     */
    public String getGemiusProgramId(){
        try{
            return "stream_radio_" + getCurrentRadio().getRadioId();
        }catch(Exception e){
            // No current radio, fall back to the generic id
        }
        return "stream_radio_unknown";
    }

    /**
     * Sends CLOSE with no event data, under the current radio's program id.
     */
    public void onClosePlayerReceived(){
        sendGemiusProgramEvent(getGemiusProgramId(), Player.EventType.CLOSE);
    }

    public boolean playsSimilar() {
        return mPlaysSimilar;
    }

    /**
     * Checks run in this order: null, music lock, whether the connection allows this radio, then
     * conversion. The playlist path then runs on the play thread, and this call returns before
     * playback starts.
     */
    public void play(BaseEntity base) {
        if (base == null) {
            Logg.w(TAG, "null radio");
            return;
        }

        Logg.d(TAG, "play base: " + base.getRadioName());

        // Lock player from playing
        if (mMusicLock.get()) {
            Logg.w(TAG, "Player locked");
            return;
        }

        mPlaysSimilar = false;

        final Context ctx = Tuba.getAppContext();

        // The connection check uses the entity as passed, before any conversion.
        if (!mPlayerController.playingOnCurrentConnectionAllowed(ctx, base)) {
            return;
        }

        final BaseEntity radio;

        // Converted entities go through play again, so the lock and connection checks run on them
        // a second time.
        if (base instanceof PromoRadio) {
            Logg.d(TAG, "Converting PromoRadio");
            radio = ApiUtils.toBaseEntity((PromoRadio) base);
            play(radio);
            return;
        } else if (base instanceof FavouritesItem) {
            Logg.d(TAG, "Converting favouritesItem");
            radio = ApiUtils.toBaseEntity((FavouritesItem) base);
            play(radio);
            return;
        } else {
            radio = base;
        }

        // SHOUTCAST stations take the PLS path; a SHOUTCAST entity that is not a StationRadio is
        // logged and dropped.
        if (radio.getRadioType().equals(StationType.TYPE_SHOUTCAST.getStringValue())) {
            if (radio instanceof StationRadio) {
                play((StationRadio) radio);
            } else {
                Logg.e(TAG, "*** Trying to play SHOUTCAST radio with non-StationRadio object!");
            }
            return;
        }

        try {
            // Rejected when another play or replace task is still running on the single play
            // thread.
            mPlayExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    // Cancels the previous radio's station updates; the PLAYING callback for the
                    // new radio schedules fresh ones.
                    cancelStationInfoUpdate();

                    try {
                        mStationSchedule = null;
                        // Set before the fetch so the Gemius program id and the station update
                        // guard already see the new radio.
                        mCurrentRadio = radio;

                        // Blocks for up to GET_PLAYLIST_TIMEOUT seconds. A timeout, a failure or a
                        // non-numeric radio id ends the task at the catch below, with the queue
                        // unchanged.
                        Playlist playlist = getPlayList(radio);

                        if (playlist == null) {
                            Logg.w(TAG, "No playlist!");
                            return;
                        }

                        List<Track> trackList = getTracks(playlist);

                        Logg.d(TAG, "Got playlist with " + trackList.size() + " tracks: " + playlist);

                        // Stops the old playback before the queue is swapped underneath it.
                        mPlayerController.stop();

                        mQueue.clear();
                        mQueue.addTracks(trackList);
                        // With repeat off, the end of the last track reaches the reload check in
                        // onPlayStateChanged, so the radio fetches a fresh playlist.
                        mQueue.setRepeatMode(Queue.RepeatMode.OFF);
                        mQueue.setCurrentIndex(0);

                        Logg.d(TAG, "new playlist size is " + mQueue.size());

                        AnalyticsUtils.reportEvent(
                                ctx.getString(R.string.analytics_category_radio),
                                AnalyticsUtils.getPlayRadioAction(ctx, StationType.fromValue(radio.getRadioType())),
                                radio.getRadioName());

                        // Refreshes the login status before the blocking premium read below, which
                        // decides whether the preroll is shown.
                        LoginManager loginManager = LoginManager.getInstance(Tuba.getAppContext());
                        loginManager.checkStatus(true);

                        Intent intent = mAdController.getPrerollIntent(Tuba.getAppContext(), radio);

                        boolean premium = loginManager.getPremiumStateSynchronous().isPremium();

                        Intent playerIntent = new Intent(ctx, PlayerActivity.class);
                        playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Sent before the ad branch, so Gemius gets start and PLAY even when a
                        // preroll is shown first.
                        sendGemiusNewProgramStart(radio);
                        sendGemiusProgramEvent(getGemiusProgramId(), Player.EventType.PLAY);

                        // With a preroll and no premium, the ad activity starts and carries the
                        // player intent as its next intent, and playback is not started here.
                        // Otherwise playback and the player screen start directly.
                        if (intent != null && !premium) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("fm.tuba.android.EXTRA_NEXT_INTENT", playerIntent);
                            Tuba.getAppContext().startActivity(intent);
                        } else {
                            Logg.d(TAG, "Current radio track: " + mQueue.getCurrentTrack());
                            mPlayerController.playPauseCurrent();
                            ctx.startActivity(playerIntent);
                        }

                        StationType.fromValue(radio.getRadioType());

                        // Add played radio to recent radios
                        RecentRadios.getInstance().insertFirst(radio);
                    } catch (Exception e) {
                        // Any failure ends this task with only a stack trace, leaving
                        // mCurrentRadio already set to the new radio.
                        e.printStackTrace();
                    }
                }
            });

        } catch (RejectedExecutionException e) {
            // Nothing is queued for a rejected request; the caller has to try again.
            Logg.w(TAG, "Rejected play: " + radio.getRadioName());
        }
    }

    /**
     * Asynchronous: the listener receives the TYPE_LIKE_ARTIST playlist for the artist; the queue
     * is not touched.
     */
    public void getSimilarArtistsPlaylist(int artistId, OnApiResultListener<Playlist> listener) {
        GetPlaylist getPlaylist = new GetPlaylist(artistId, StationType.TYPE_LIKE_ARTIST.getValue());
        mApiCaller.call(getPlaylist, listener);
    }

    /**
     * Same as getSimilarArtistsPlaylist but asks for the TYPE_BEST_OF playlist.
     */
    public void getArtistRadioPlaylist(int artistId, OnApiResultListener<Playlist> listener) {
        GetPlaylist getPlaylist = new GetPlaylist(artistId, StationType.TYPE_BEST_OF.getValue());
        mApiCaller.call(getPlaylist, listener);
    }

    public void replacePlaylistAfterCurrentTrack(final Playlist playlist, boolean similar) {
        Logg.d(TAG, "replace playlist: " + playlist);
        Logg.d(TAG, "Will play similar " + similar);

        // Set at once on the calling thread, while the queue change itself waits for the play
        // thread.
        mPlaysSimilar = similar;

        try {
            mPlayExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Keeps the current track playing and swaps only the tracks after it, with one
                    // deferred track per playlist entry.
                    List<Track> trackList = getTracks(playlist);
                    mQueue.replaceTracksAfterCurrent(trackList);

                    Logg.d(TAG, "New queue has " + mQueue.size() + " tracks");
                }
            });
        } catch (RejectedExecutionException e) {
            Logg.w(TAG, "Rejected playlist replace");
        }
    }

    /**
     * The connection check runs only when the state is known and not PLAYING, which covers
     * starting or resuming. With no current track, the most recent radio is played instead.
     */
    public void playPauseCurrent() {
        Logg.d(TAG, "play/pause current");

        if (mMusicLock.get()) {
            Logg.w(TAG, "Player locked");
            return;
        }

        if (getState() != null
                && getState() != PlayerState.PLAYING
                && getState() != PlayerState.PLAYING
                && !mPlayerController.playingOnCurrentConnectionAllowed(Tuba.getAppContext(), getCurrentRadio())) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (getCurrentTrack() != null) {
                    Logg.d(TAG, "Current queue index: " + mQueue.getCurrentIndex());
                    // A negative index is reset to 0 so the toggle has a track to act on.
                    if (mQueue.getCurrentIndex() < 0) {
                        mQueue.setCurrentIndex(0);
                    }
                    mPlayerController.playPauseCurrent();
                } else {
                    RecentRadios recentRadios = RecentRadios.getInstance();
                    if (recentRadios.size() > 0) {
                        // Goes back through the public play, so the lock and connection checks run
                        // again.
                        play(recentRadios.get(0));
                    }
                }
            }
        });
    }

    /**
     * Outside PLAYING and PAUSED this falls back to playPauseCurrent. Otherwise it sends the
     * Gemius event first: PLAY when resuming, STOP when pausing a SHOUTCAST stream, PAUSE for
     * other radios.
     */
    public void playPause() {
        Logg.d(TAG, "play/pause");

        PlayerState state = getState();
        if (!EnumSet.of(PlayerState.PLAYING, PlayerState.PAUSED).contains(state)) {
            playPauseCurrent();
            return;
        }
        if (mMusicLock.get()) {
            Logg.w(TAG, "Player locked");
            return;
        }

        // Same connection check as in playPauseCurrent; this point is reached only in PLAYING or
        // PAUSED, so it can only stop a resume from PAUSED.
        if (getState() != null
                && getState() != PlayerState.PLAYING
                && getState() != PlayerState.PLAYING
                && !mPlayerController.playingOnCurrentConnectionAllowed(Tuba.getAppContext(), getCurrentRadio())) {
            return;
        }
        // Send gemius event
        if(state != PlayerState.PLAYING){
            sendGemiusProgramEvent(getGemiusProgramId(), Player.EventType.PLAY);
        }else{
            if(getCurrentRadio().getRadioType().equals(StationType.TYPE_SHOUTCAST.getStringValue())) {
                sendGemiusProgramEvent(getGemiusProgramId(), Player.EventType.STOP);
            }else{
                sendGemiusProgramEvent(getGemiusProgramId(), Player.EventType.PAUSE);
            }
        }

        // The Gemius event above goes out on the caller's thread before this toggle runs on the
        // executor.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (getCurrentTrack() != null) {
                    Logg.d(TAG, "Current queue index: " + mQueue.getCurrentIndex());
                    if (mQueue.getCurrentIndex() < 0) {
                        mQueue.setCurrentIndex(0);
                    }
                    mPlayerController.playPause();
                } else {
                    RecentRadios recentRadios = RecentRadios.getInstance();
                    if (recentRadios.size() > 0) {
                        play(recentRadios.get(0));
                    }
                }
            }
        });
    }

    /**
     * Goes straight to the player, with no lock or connection check.
     */
    public void next() {
        mPlayerController.next();
    }

    public boolean isNotificationVisible() {
        return !mPlayerController.isNotificationCanceled();
    }

    /**
     * Returns the previous lock value, so true means the player was already disabled.
     */
    public boolean disable() {
        return mMusicLock.getAndSet(true);
    }

    /**
     * Returns the previous lock value, so false means the player was already enabled.
     */
    public boolean enable() {
        return mMusicLock.getAndSet(false);
    }

    public boolean isDisabled() {
        return mMusicLock.get();
    }

    public BaseEntity getCurrentRadio() {
        return mCurrentRadio;
    }

    /**
     * Null until the first successful station fetch after a play, and may be an empty list.
     */
    public List<OnStation> getStationSchedule() {
        return mStationSchedule;
    }

    /**
     * Runs on the network callback's thread. It pauses in PLAYING or PAUSED and stops in PREPARING
     * when the current radio is not allowed on the connection; null and other states are left
     * alone.
     */
    private void pauseIfInvalidConnectionType() {
        PlayerState state = getState();
        if (state == null) {
            return;
        }
        switch (state) {
            case PLAYING:
            case PAUSED:
                // If playing is not allowed on the current connection, pause
                if (!mPlayerController.playingOnCurrentConnectionAllowed(Tuba.getAppContext(), mCurrentRadio)) {
                    mPlayerController.pause();
                }
                break;
            case PREPARING:
                // Player not initialized yet, just stop and reset it
                if (!mPlayerController.playingOnCurrentConnectionAllowed(Tuba.getAppContext(), mCurrentRadio)) {
                    mPlayerController.stop();
                }

                break;
            default:
                break;
        }
    }

    /**
     * SHOUTCAST path, reached only through the public play after its connection check; it repeats
     * the lock check but not that one.
     */
    private void play(final StationRadio radio) {
        if (mMusicLock.get()) {
            Logg.w(TAG, "Player locked");
            return;
        }

        mPlaysSimilar = false;

        Logg.d(TAG, "play shoutcast: " + radio.getRadioName());

        try {
            mPlayExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mStationSchedule = null;
                        mCurrentRadio = radio;
                        // These Gemius events go out before the stream URL is resolved and even
                        // when a preroll ad is shown first.
                        sendGemiusNewProgramStart(radio);
                        sendGemiusProgramEvent(getGemiusProgramId(), Player.EventType.PLAY);

                        // Example: with HQ on, a dispatcher value D becomes D&format=aac.
                        String plsUrl = radio.getRadioStreamDispatcher();

                        if (Prefs.getInstance().getBoolean(R.string.preference_hq_key, false)) {
                            plsUrl += REQUEST_ARG_SEPARATOR + FORMAT_AAC;
                        }

                        Logg.d(TAG, "PLS url: " + plsUrl);
                        // Blocking network read on the play thread; any failure here or in
                        // makeTrack ends the task at the catch below, before the queue is cleared.
                        String plsContent = Utils.readStringFromUrl(plsUrl);

                        Track track = ModelMapper.makeTrack(plsContent, radio);

                        mPlayerController.stop();

                        mQueue.clear();
                        mQueue.addTrack(track);
                        // SINGLE repeat keeps the one stream track looping instead of running off
                        // the end of the queue.
                        mQueue.setRepeatMode(Queue.RepeatMode.SINGLE);
                        mQueue.setCurrentIndex(0);

                        Context ctx = Tuba.getAppContext();
                        AnalyticsUtils.reportEvent(
                                ctx.getString(R.string.analytics_category_radio),
                                AnalyticsUtils.getPlayRadioAction(ctx, StationType.fromValue(radio.getRadioType())),
                                radio.getRadioName());

                        LoginManager loginManager = LoginManager.getInstance(Tuba.getAppContext());
                        loginManager.checkStatus(true);

                        Intent intent = mAdController.getPrerollIntent(Tuba.getAppContext(), radio);

                        boolean premium = loginManager.getPremiumStateSynchronous().isPremium();

                        Intent playerIntent = new Intent(ctx, PlayerActivity.class);
                        playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Same preroll rule as the playlist path: without premium, the ad activity
                        // opens and carries the player screen as its next intent.
                        if (intent != null && !premium) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("fm.tuba.android.EXTRA_NEXT_INTENT", playerIntent);
                            Tuba.getAppContext().startActivity(intent);
                        } else {
                            Logg.d(TAG, "Current radio track: " + mQueue.getCurrentTrack());
                            mPlayerController.playPauseCurrent();
                            ctx.startActivity(playerIntent);
                        }

                        // Runs after playback is started, so it also cancels an update that an
                        // early PLAYING callback may have scheduled for this radio; a later
                        // PLAYING or PAUSED callback schedules it again.
                        cancelStationInfoUpdate();

                        // Add played radio to recent radios
                        RecentRadios.getInstance().insertFirst(radio);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (RejectedExecutionException e) {
            Logg.w(TAG, "Rejected play: " + radio.getRadioName());
        }
    }

    /**
     * The radio id must parse as an integer, or Integer.valueOf throws. Returns the result
     * payload, which may be null; play then logs and stops there.
     */
    private Playlist getPlayList(BaseEntity radio) throws IOException, ExecutionException, InterruptedException, TimeoutException {
        GetPlaylist getPlaylist = new GetPlaylist(Integer.valueOf(radio.getRadioId()),
                StationType.fromValue(radio.getRadioType()).getValue());

        if (Prefs.getInstance().getBoolean(R.string.preference_hq_key, false)) {
            getPlaylist.withSoundFormat(AAC);
        }

        // Non-blocking call; the wait below sets the limit.
        Future<Result<Playlist>> future = mApiCaller.call(getPlaylist);

        Result<Playlist> result = future.get(GET_PLAYLIST_TIMEOUT, TimeUnit.SECONDS);

        return result.getResult();
    }

    /**
     * Builds one deferred track per entry, in entry order, into a list sized up front; an empty
     * playlist gives an empty list.
     */
    private List<Track> getTracks(Playlist playlist) {
        ArrayList<Track> trackList = new ArrayList<>(playlist.getEntries().size());
        for (Playlist.Entry entry : playlist.getEntries()) {
            Track track = ModelMapper.makeDeferredTrack(entry);
            trackList.add(track);
        }

        return trackList;
    }

    private void cancelStationInfoUpdate() {
        Logg.d(TAG, "Cancel station info update");
        if (mStationInfoUpdateFuture != null) {
            // Passing true interrupts a running update, whose future wait then throws
            // InterruptedException and is logged.
            mStationInfoUpdateFuture.cancel(true);
            mStationInfoUpdateFuture = null;
        }
    }

    /**
     * Fixed delay, so each run starts STATION_INFO_UPDATE_INTERVAL seconds after the previous one
     * finishes. Example: first run at 1 s, a 5 s API call, next run at 36 s.
     */
    private void scheduleStationInfoUpdate(final StationRadio radio) {
        cancelStationInfoUpdate();
        Logg.d(TAG, "Schedule station info update");
        mStationInfoUpdateFuture = mStationInfoUpdateExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                updateStationInfo(radio);
            }
        }, STATION_INFO_UPDATE_DELAY, STATION_INFO_UPDATE_INTERVAL, TimeUnit.SECONDS);
    }

    /**
     * Stops its own schedule once the radio changes or is cleared. In other inactive states it
     * skips the fetch but keeps the schedule.
     */
    private void updateStationInfo(StationRadio radio) {
        Logg.d(TAG, "Updating station info");

        PlayerState currentState = getState();

        Logg.d(TAG, "State: " + currentState);
        Logg.d(TAG, "Radio: " + mCurrentRadio);
        Logg.d(TAG, "Track: " + getCurrentTrack());

        if (mCurrentRadio == null || !radio.getRadioId().equals(mCurrentRadio.getRadioId())) {
            Logg.w(TAG, "Radio changed or null, canceling update");
            cancelStationInfoUpdate();
            return;
        }

        if (!EnumSet.of(PlayerState.PLAYING, PlayerState.PAUSED, PlayerState.PREPARING).contains(currentState)) {
            Logg.w(TAG, "Not playing nor paused, not actually updating");
            return;
        }

        // Asks for up to 100 entries; Integer.parseInt throws on a non-numeric id.
        GetOnStation getOnStation = new GetOnStation(Integer.parseInt(radio.getRadioId()))
                .withLimit(100);

        try {
            Future<ListResult<OnStation>> onStationFuture = mApiCaller.call(getOnStation);

            // Waits up to one update interval for the API.
            ListResult<OnStation> onStationListResult = onStationFuture.get(STATION_INFO_UPDATE_INTERVAL, TimeUnit.SECONDS);

            if (onStationListResult.isError()) {
                Logg.w(TAG, "Error getting station info: " + onStationListResult.getError());
                return;
            }

            // Stored before the empty check, so an empty result still replaces the previous
            // schedule.
            mStationSchedule = onStationListResult.getResult();
            Logg.d(TAG, "Current station schedule: " + mStationSchedule);

            if (mStationSchedule == null || mStationSchedule.isEmpty()) {
                Logg.w(TAG, "Empty station info");
                return;
            }

            // Only the first entry is applied to the queue's current track.
            OnStation onStation = mStationSchedule.get(0);
            Logg.d(TAG, "Updating track info: " + onStation);

            Track currentIndex = Queue.getInst().getCurrentTrack();

            ModelMapper.updateTrack(currentIndex, onStation);

            // Makes the player show the track fields that updateTrack just changed.
            mPlayerController.updateTrackInfo();
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Logg.w(TAG, "Could not update station info: " + e);
        }
    }

}
