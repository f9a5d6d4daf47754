package fm.tuba.android.player;

import com.belmenix.common.sample.model.Album;
import com.belmenix.common.sample.model.Artist;
import com.belmenix.common.sample.model.Image;
import com.belmenix.common.sample.model.Track;

import fm.tuba.android.Tuba;
import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.request.GetSongUrl;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Link;
import fm.tuba.android.util.Logg;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Track may be created without setting download url. Deferred track is used in this case.
 * In case of some radios there is a long lasting operation getting download url of a track,
 * so the getDownloadUrl implementation in deferred track fetches it only when asked.
 */
public class DeferredTrack extends Track {

    private static final String TAG = "n7.DeferredTrack";
    /**
     * Measured in seconds.
     */
    private static final long GET_SONG_URL_TIMEOUT = 10;

    private final int mSongId;
    private final String mPathSong;

    public DeferredTrack(
            final Album album,
            final List<Artist> artists,
            final long mediaId,
            final long parentId,
            final Image image,
            final String title,
            final long length,
            final Type type,
            final long flags,
            final int songId,
            final String pathSong
    ) {
        // The download url is passed as null because getDownloadUrl resolves it on demand.
        super(
                album,
                artists,
                null,
                mediaId,
                parentId,
                image,
                title,
                length,
                type,
                flags
        );

        mSongId = songId;
        mPathSong = pathSong;
    }

    /**
     * Get file url to download this track.
     *
     * This method blocks for network request on current thread. It should not be called on UI
     * thread.
     *
     * @return download url
     */
    @Override
    public String getDownloadUrl() {
        // Every call sends a new request, and nothing is cached. The call blocks for up to 10
        // seconds. It returns null on an API error, a missing link, a timeout or an interruption.
        String url = null;

        try {
            final TubaSession session = TubaSession.getSession();
            final GetSongUrl getSongUrl = new GetSongUrl(mSongId, mPathSong);
            final Result result = (Result) Tuba.getInstance().getApiCaller().call(getSongUrl)
                    .get(GET_SONG_URL_TIMEOUT, TimeUnit.SECONDS);
            if (result.isError()) {
                Logg.e(TAG, "Error getting link: " + result.getError());
            } else {
                final Link link = (Link) result.getResult();
                if (link != null) {
                    // Joins the file server prefix and the link path by plain concatenation,
                    // without adding a separator.
                    url = session.getFileServer() + link.getLink();
                }
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            Logg.e(TAG, "Error getting link: " + e);
        }

        return url;
    }
}
