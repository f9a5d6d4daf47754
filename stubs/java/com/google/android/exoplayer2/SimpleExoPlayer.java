// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), not served by any registry:
// the player hands playback to android.media.MediaPlayer (async prepare) and reports its state
// through Player.EventListener: prepare -> STATE_BUFFERING, prepared -> STATE_READY, end ->
// STATE_ENDED, stop -> STATE_IDLE, a changed playWhenReady -> the current state again, a
// MediaPlayer error -> onPlayerError. Callbacks go through one Handler (the creating thread's
// Looper, else the main Looper), so they arrive in order.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Mimics SimpleExoPlayer's prepare, play, pause, seek and state reports, with every call and
 * callback under one lock. Unlike ExoPlayer, a seekTo made before the player is prepared is
 * dropped rather than applied once it is ready. Before then, getDuration gives 0 rather than
 * C.TIME_UNSET, and getCurrentPosition also gives 0. release also removes every listener.
 */
public class SimpleExoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {

    private final Context context;
    private final Handler handler;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Object lock = new Object();
    private boolean playWhenReady;
    private int state = Player.STATE_IDLE;
    private boolean prepared;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(ExtractorMediaSource source) {
        synchronized (lock) {
            prepared = false;
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(context, source.getUri(), Collections.singletonMap("User-Agent",
                        source.getDataSourceFactory().getUserAgent()));
                mediaPlayer.prepareAsync();
                report(playWhenReady, Player.STATE_BUFFERING);
            } catch (Exception e) {
                fail(new ExoPlaybackException("Cannot open " + source.getUri(), e));
            }
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        synchronized (lock) {
            if (prepared && playWhenReady != this.playWhenReady) {
                if (playWhenReady) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
            report(playWhenReady, state);
        }
    }

    public void stop() {
        synchronized (lock) {
            prepared = false;
            mediaPlayer.reset();
            report(playWhenReady, Player.STATE_IDLE);
        }
    }

    public void release() {
        synchronized (lock) {
            prepared = false;
            listeners.clear();
            mediaPlayer.release();
        }
    }

    public long getCurrentPosition() {
        synchronized (lock) {
            return prepared ? mediaPlayer.getCurrentPosition() : 0;
        }
    }

    public long getDuration() {
        synchronized (lock) {
            return prepared ? mediaPlayer.getDuration() : 0;
        }
    }

    public void seekTo(long positionMs) {
        synchronized (lock) {
            if (prepared) {
                mediaPlayer.seekTo((int) positionMs);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        synchronized (lock) {
            prepared = true;
            if (playWhenReady) {
                mediaPlayer.start();
            }
            report(playWhenReady, Player.STATE_READY);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (lock) {
            report(playWhenReady, Player.STATE_ENDED);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        synchronized (lock) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && prepared) {
                report(playWhenReady, Player.STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && prepared) {
                report(playWhenReady, Player.STATE_READY);
            }
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        synchronized (lock) {
            fail(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra, null));
        }
        return true;
    }

    /**
     * Called under the lock. The player goes back to idle; only onPlayerError is reported, as the
     * listener sets its own error state.
     */
    private void fail(final ExoPlaybackException error) {
        prepared = false;
        state = Player.STATE_IDLE;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        });
    }

    /**
     * Called under the lock. Reports the pair when either value changed.
     */
    private void report(final boolean newPlayWhenReady, final int newState) {
        if (newPlayWhenReady == playWhenReady && newState == state) {
            return;
        }
        playWhenReady = newPlayWhenReady;
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(newPlayWhenReady, newState);
                }
            }
        });
    }
}
