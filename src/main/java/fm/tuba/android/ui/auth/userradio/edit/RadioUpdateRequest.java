/*
 * Pushes the edits held in a RadioData to an existing radio through a series of blocking API
 * calls. updateRadio runs the steps in a fixed order: details, removal then addition of included
 * artists, restoring excluded artists and songs, and finally the image. It stops at the first step
 * that reports failure and returns the outcome to the listener as a BooleanWrapper. withPhoto
 * uploads a cover asynchronously beforehand and stores its URL in the shared RadioData, so the
 * image step picks it up. The creation subclass reuses these steps after creating the radio, with
 * edit mode off and one artist skipped in each artist list.
 */
package fm.tuba.android.ui.auth.userradio.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import fm.tuba.android.Tuba;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.api.request.auth.myradios.UserRadioAddArtists;
import fm.tuba.android.api.request.auth.myradios.UserRadioChangeCover;
import fm.tuba.android.api.request.auth.myradios.UserRadioRemoveArtists;
import fm.tuba.android.api.request.auth.myradios.UserRadioRestoreNonPrefArtist;
import fm.tuba.android.api.request.auth.myradios.UserRadioRestoreNonPrefSongs;
import fm.tuba.android.api.request.auth.myradios.UserRadioUpdate;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.CoverUploaded;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.SongBase;
import fm.tuba.android.util.Logg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class RadioUpdateRequest {
    private static final String TAG = "n7.RadioUpdateRequest";
    /**
     * Seconds each blocking call waits for its result before a TimeoutException aborts the whole
     * update.
     */
    private static final long TIMEOUT = 5;

    protected final ApiCaller mCaller;
    protected final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    protected RadioData mRadioData;
    protected final Context mContext;
    /**
     * When false, the excluded artist and song restore steps do nothing.
     */
    protected boolean mEdit = true;

    public RadioUpdateRequest(Context context, long artistId) {
        // Takes the shared API caller from the application singleton. The RadioData starts with
        // the given base artist id and can be replaced through setRadioData.
        mCaller = Tuba.getInstance().getApiCaller();
        mContext = context;
        mRadioData = new RadioData(artistId);
    }

    public void setRadioData(RadioData mRadioData) {
        this.mRadioData = mRadioData;
    }

    /**
     * Only a successful upload stores the image URL, but the listener is told in every case.
     * Calling this before execute is what makes updateImage send the new cover.
     */
    public void withPhoto(Bitmap bitmap, final OnApiResultListener<CoverUploaded> uiListener) {
        UserRadioChangeCover cover = new UserRadioChangeCover(bitmap);
        mCaller.call(cover, new OnApiResultListener<CoverUploaded>() {
            @Override
            public void onResponse(CoverUploaded coverUploaded) {
                Logg.d(TAG, "onResponse " + coverUploaded.isResult() + " " + coverUploaded.getTempPath());
                if (coverUploaded.isResult()) {
                    mRadioData.setImageUrl(coverUploaded.getRadioImg());
                }
                uiListener.onResponse(coverUploaded);
            }

            @Override
            public void onError(ErrorHolder errorHolder) {
                Logg.d(TAG, "onError " + errorHolder.getError().getMessage());
                uiListener.onError(errorHolder);
            }

            @Override
            public void onException(Exception e) {
                Logg.d(TAG, "onException " + e.getMessage());
                uiListener.onException(e);
            }
        });
    }

    /**
     * Runs on the calling thread and blocks it for up to TIMEOUT seconds per request.
     */
    public void execute(long radioId, final OnApiResultListener<BooleanWrapper> onApiResultListener) {
        updateRadio(radioId, onApiResultListener);
    }

    /**
     * Records the id in RadioData first. The && chain short-circuits, so a failed step stops the
     * later ones, and calls already made are not undone. Any of the four caught exceptions goes to
     * onException instead of onResponse.
     */
    protected void updateRadio(long radioId, final OnApiResultListener<BooleanWrapper> onApiResultListener) {
        mRadioData.setRadioId(radioId);

        try {
            if (updateDetails(radioId) && updateArtists(radioId) && updateExcluded(radioId) && updateImage(radioId)) {
                onApiResultListener.onResponse(new BooleanWrapper().withResult(true));
            } else {
                onApiResultListener.onResponse(new BooleanWrapper().withResult(false));
            }
        } catch (InterruptedException | ExecutionException | IOException | TimeoutException e) {
            Logg.d(TAG, "Update radio failed " + e.getMessage());
            e.printStackTrace();
            onApiResultListener.onException(e);
        }
    }

    /**
     * Builds one update carrying only the fields that differ from the remote copy, and a null
     * local field is left out. Example: a name equal to the remote name plus a description the
     * remote lacks sends just the description. When nothing has changed, no call is made and the
     * method returns true.
     */
    private boolean updateDetails(long radioId) throws IOException, InterruptedException, ExecutionException, TimeoutException {
        String description = mRadioData.getStationDescription();
        String name = mRadioData.getStationName();
        String remoteDescription = mRadioData.getRemoteDescription();
        String remoteName = mRadioData.getRemoteName();

        Logg.d(TAG, "updatingDetails will run? " + (description != null && name != null));
        if ((description != null && !description.equals(remoteDescription)) || (name != null && !name.equals(remoteName))) {
            UserRadioUpdate u = new UserRadioUpdate(radioId);
            if (description != null && !description.equals(remoteDescription))
                u.withRadioDescription(description);
            if (name != null && !name.equals(remoteName))
                u.withRadioName(name);
            return extractResult(mCaller.call(u).get(TIMEOUT, TimeUnit.SECONDS));
        }
        return true;
    }

    /**
     * Sends the image URL whenever one is set, with no comparison against a remote value.
     */
    private boolean updateImage(long radioId) throws IOException, InterruptedException, ExecutionException, TimeoutException {
        String img = mRadioData.getImageUrl();

        Logg.d(TAG, "updatingImage will run? " + (img != null));
        if (img != null) {
            UserRadioUpdate u = new UserRadioUpdate(radioId);
            u.withRadioImg(img);
            return extractResult(mCaller.call(u).get(TIMEOUT, TimeUnit.SECONDS));
        }
        return true;
    }

    private boolean updateExcluded(long radioId) throws IOException, InterruptedException, ExecutionException, TimeoutException {
        return updateExcludedArtists(radioId) && updateExcludedSongs(radioId);
    }

    /**
     * Only restores. Songs present in the remote excluded list but missing from the local one are
     * sent one request per song, each with its song and artist ids. Every request is tried even
     * after a failure, and the step succeeds only if all of them did: three songs with two
     * successes give 2 != 3, so false. Nothing runs if either list is null.
     */
    private boolean updateExcludedSongs(long radioId) throws IOException, InterruptedException, ExecutionException, TimeoutException {
        boolean rv = true;

        Logg.d(TAG, "Updating excluded will run? " + mEdit);
        if (mEdit) {
            List<SongBase> remoteSongs = mRadioData.getRemoteNonPrefSongs();
            List<SongBase> currentSongs = mRadioData.getExcludedSongs();
            if (remoteSongs != null && currentSongs != null) {
                List<SongBase> toBeRemoved = new ArrayList<>(remoteSongs);
                toBeRemoved.removeAll(currentSongs);
                if (!toBeRemoved.isEmpty()) {
                    int count = 0;

                    for (SongBase song : toBeRemoved) {
                        Logg.d(TAG, "Removing " + song.getSongTitle());
                        UserRadioRestoreNonPrefSongs r = new UserRadioRestoreNonPrefSongs(radioId);
                        r.withSongId(Long.valueOf(song.getSongId()));
                        r.withArtistId(Long.valueOf(song.getArtistId()));
                        if (extractResult(mCaller.call(r).get(TIMEOUT, TimeUnit.SECONDS))) {
                            count++;
                        }
                    }

                    rv = count == toBeRemoved.size();
                }
            }
        }

        return rv;
    }

    /**
     * Restores, in a single request, the remote-excluded artists that the user removed from the
     * local list. It uses the single-id form for one artist and the array form for several.
     */
    private boolean updateExcludedArtists(long radioId) throws IOException, InterruptedException, ExecutionException, TimeoutException {
        boolean rv = true;

        Logg.d(TAG, "Updating excluded will run? " + mEdit);
        if (mEdit) {
            List<ArtistBase> excluded = mRadioData.getExcluded();
            List<ArtistBase> remoteExcluded = mRadioData.getRemoteNonPrefArtists();

            if (excluded != null && remoteExcluded != null) {
                List<ArtistBase> toBeRemoved = new ArrayList<>(remoteExcluded);
                toBeRemoved.removeAll(excluded);

                if (!toBeRemoved.isEmpty()) {
                    for (ArtistBase artist : toBeRemoved) {
                        Logg.d(TAG, "Removing  " + artist.getArtistName());
                    }
                    UserRadioRestoreNonPrefArtist restoreNonPreferredArtist = new UserRadioRestoreNonPrefArtist(radioId);
                    if (toBeRemoved.size() > 1) {
                        long[] artistsId = new long[toBeRemoved.size()];
                        for (int i = 0; i < toBeRemoved.size(); i++) {
                            artistsId[i] = Long.valueOf(toBeRemoved.get(i).getArtistId());
                        }
                        restoreNonPreferredArtist.withArtistIds(artistsId);
                    } else {
                        restoreNonPreferredArtist.withArtistId(Long.valueOf(toBeRemoved.get(0).getArtistId()));
                    }
                    Result f = mCaller.call(restoreNonPreferredArtist).get(TIMEOUT, TimeUnit.SECONDS);
                    rv = extractResult(f);
                }
            }
        }

        return rv;
    }

    private boolean updateArtists(long radioId) throws IOException, InterruptedException, ExecutionException, TimeoutException {
        return removeIncludedArtists(radioId) && addIncludedArtists(radioId);
    }

    /**
     * Sends one request removing the artists that are in the remote included list but not in the
     * local one. In the creation subclass skip is 1, so the first such artist is not sent. For
     * example, removed [A,B,C] sends [B,C], removed [A,B] sends B alone, and removed [A] sends
     * nothing and returns true.
     */
    private boolean removeIncludedArtists(long radioId) throws IOException, InterruptedException, ExecutionException, TimeoutException {
        List<ArtistBase> remoteArtists = mRadioData.getRemotePrefArtists();
        List<ArtistBase> artists = mRadioData.getArtists();

        Logg.d(TAG, "Updating artists");

        UserRadioRemoveArtists removeArtists = new UserRadioRemoveArtists(radioId);

        int skip = (this instanceof RadioCreationRequest) ? 1 : 0;

        if (remoteArtists != null && artists != null) {
            List<ArtistBase> removed = new ArrayList<>(remoteArtists);
            removed.removeAll(artists);

            for (ArtistBase removedArtist : removed) {
                Logg.d(TAG, "Removing " + removedArtist.getArtistName());
            }

            if (removed.size() > skip) {
                if (removed.size() == skip + 1) {
                    removeArtists.withArtistId(Long.valueOf(removed.get(skip).getArtistId()));
                } else {
                    long[] artistsId = new long[removed.size() - skip];
                    for (int i = skip; i < removed.size(); i++) {
                        artistsId[i - skip] = Long.valueOf(removed.get(i).getArtistId());
                    }
                    removeArtists.withArtistIds(artistsId);
                }
                Result f = mCaller.call(removeArtists).get(TIMEOUT, TimeUnit.SECONDS);
                boolean rv = extractResult(f);
                return rv;
            }
        }

        return true;
    }

    /**
     * Sends the local artists that the remote list lacks, or every local artist when there is no
     * remote list, after dropping any whose id equals the base artist. As with removal, the
     * creation subclass also leaves out the first remaining entry: added [X,Y,Z] with skip 1 sends
     * [Y,Z].
     */
    private boolean addIncludedArtists(long radioId) throws IOException, InterruptedException, ExecutionException, TimeoutException {
        Logg.d(TAG, "Updating artists");

        UserRadioAddArtists addArtists = new UserRadioAddArtists(radioId);

        int skip = (this instanceof RadioCreationRequest) ? 1 : 0;

        List<ArtistBase> artists = mRadioData.getArtists();
        List<ArtistBase> remoteArtists = mRadioData.getRemotePrefArtists();

        if (artists != null) {
            List<ArtistBase> added = new ArrayList<>(artists);

            if (remoteArtists != null)
                added.removeAll(remoteArtists);

            Iterator<ArtistBase> i = added.iterator();

            // Don't add base artist
            while (i.hasNext()) {
                if (Long.valueOf(i.next().getArtistId()).equals(mRadioData.getBaseArtistId())) {
                    Logg.d(TAG, "Removing base artist");
                    i.remove();
                }
            }

            // size() > skip ensures at least one id remains to send; exactly one remaining id uses
            // the single-id call.
            if (added.size() > skip) {
                if (added.size() == skip + 1) {
                    addArtists.withArtistId(Long.valueOf(added.get(skip).getArtistId()));
                } else {
                    long[] artistsId = new long[added.size() - skip];
                    for (int i2 = skip; i2 < added.size(); i2++) {
                        artistsId[i2 - skip] = Long.valueOf(added.get(i2).getArtistId());
                    }
                    addArtists.withArtistIds(artistsId);
                }
                Result f = mCaller.call(addArtists).get(TIMEOUT, TimeUnit.SECONDS);
                boolean rv = extractResult(f);
                return rv;
            }
        }

        return true;
    }

    /**
     * True only when the call returned no error and carried a wrapper whose flag is true; a null
     * wrapper counts as failure.
     */
    private boolean extractResult(Result<BooleanWrapper> f) {
        boolean result = !f.isError() && f.getResult() != null && f.getResult().isResult();
        Logg.d(TAG, "Operation result is " + result);
        return result;
    }
}
