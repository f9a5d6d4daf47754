/*
 * Holds a radio's locally edited state (name, description, included and excluded artists, excluded
 * songs, cover URL) next to a snapshot of what the server last reported, and decides whether the
 * two differ. Screens fill it through the chained with* setters and the remote setters record the
 * server state. The update request reads both sides to choose which API calls to make. Lists are
 * compared as sets by element equality through removeAll, so order does not matter.
 */
package fm.tuba.android.ui.auth.userradio.edit;

import android.text.Editable;

import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.js2p.SongBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RadioData implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String mStationName = "";
    protected String mStationDescription = "";
    protected List<ArtistBase> mArtists;
    protected List<ArtistBase> mExcluded;
    protected String mImageUrl;
    /**
     * Id of the artist the radio was started from; local-only entries with this id are ignored
     * when looking for included-artist changes.
     */
    protected final long mBaseArtistId;

    private List<SongBase> mExcludedSongs;
    private List<ArtistBase> mRemotePrefArtists;
    private List<ArtistBase> mRemoteNonPrefArtists;
    private List<SongBase> mRemoteNonPrefSongs;
    private String mRemoteRadioName;
    private String mRemoteRadioDescription;

    /**
     * Set by the update request just before it sends changes.
     */
    private long mRadioId;

    public RadioData(long baseArtistId) {
        mBaseArtistId = baseArtistId;
    }

    public long getBaseArtistId() {
        return mBaseArtistId;
    }

    public String getStationName() {
        return mStationName;
    }

    public String getStationDescription() {
        return mStationDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public RadioData withExcluded(List<ArtistBase> mExcluded) {
        this.mExcluded = mExcluded;
        return this;
    }

    public RadioData withArtists(List<ArtistBase> mArtists) {
        this.mArtists = mArtists;
        return this;
    }

    public RadioData withExcludedSongs(List<SongBase> mExcludedSongs) {
        this.mExcludedSongs = mExcludedSongs;
        return this;
    }

    /**
     * Stores a snapshot of the edit field's text, so later typing does not change it; a null
     * Editable throws.
     */
    public RadioData withName(Editable name) {
        mStationName = name.toString();
        return this;
    }

    public RadioData withDescription(Editable description) {
        mStationDescription = description.toString();
        return this;
    }

    public void setRemoteRadioDescription(String remoteRadioDescription) {
        mRemoteRadioDescription = remoteRadioDescription;
    }

    public void setRemoteRadioName(String remoteRadioName) {
        mRemoteRadioName = remoteRadioName;
    }

    public long getRadioId() {
        return mRadioId;
    }

    /**
     * Name and description count as changed only when they are non-empty and differ from the
     * remote value, so clearing a field alone reports no change. Any non-null image URL counts as
     * a change, because no remote image is kept to compare it with.
     */
    public boolean changesPending() {
        if ((mStationName != null && !mStationName.isEmpty() && !mStationName.equals(mRemoteRadioName)) ||
                (mStationDescription != null && !mStationDescription.isEmpty() && !mStationDescription.equals(mRemoteRadioDescription)) ||
                includedArtistsChanged() || excludedArtistsChanged() || excludedSongsChanged() ||
                mImageUrl != null)
            return true;

        return false;
    }

    public String getRemoteDescription() {
        return mRemoteRadioDescription;
    }

    public String getRemoteName() {
        return mRemoteRadioName;
    }

    public void setRadioId(long mRadioId) {
        this.mRadioId = mRadioId;
    }

    public List<ArtistBase> getArtists() {
        return mArtists;
    }

    public List<ArtistBase> getExcluded() {
        return mExcluded;
    }

    public List<SongBase> getExcludedSongs() {
        return mExcludedSongs;
    }

    public List<ArtistBase> getRemotePrefArtists() {
        return mRemotePrefArtists;
    }

    public void setRemotePrefArtists(List<ArtistBase> mRemotePrefArtists) {
        // Copies the list, so later edits to the caller's list leave the remote snapshot
        // untouched; a null argument throws.
        this.mRemotePrefArtists = new ArrayList<>(mRemotePrefArtists);
    }

    public List<ArtistBase> getRemoteNonPrefArtists() {
        return mRemoteNonPrefArtists;
    }

    public void setRemoteNonPrefArtists(List<ArtistBase> mRemoteNonPrefArtists) {
        this.mRemoteNonPrefArtists = new ArrayList<>(mRemoteNonPrefArtists);
    }

    public List<SongBase> getRemoteNonPrefSongs() {
        return mRemoteNonPrefSongs;
    }

    public void setRemoteNonPrefSongs(List<SongBase> mRemoteNonPrefSongs) {
        this.mRemoteNonPrefSongs = new ArrayList<>(mRemoteNonPrefSongs);
    }

    /**
     * With no remote snapshot, any non-empty local list is a change; with a snapshot but no local
     * list, nothing is. Otherwise it takes the difference both ways and drops local-only entries
     * whose id equals the base artist. Example: remote [A,B] and local [B,C,base] give remote-only
     * [A] and local-only [C], so the result is true. Local [A,B,base] leaves both differences
     * empty, so the result is false.
     */
    private boolean includedArtistsChanged() {
        boolean remoteIsEmpty = mRemotePrefArtists == null;
        boolean localIsEmpty = mArtists == null;

        if (remoteIsEmpty) {
            return localIsEmpty ? false : !mArtists.isEmpty();
        }

        if (!localIsEmpty) {
            List<ArtistBase> remCopy = new ArrayList<>(mRemotePrefArtists);
            List<ArtistBase> locCopy = new ArrayList<>(mArtists);

            remCopy.removeAll(mArtists);
            locCopy.removeAll(mRemotePrefArtists);

            if (!locCopy.isEmpty()) {
                Iterator<ArtistBase> it = locCopy.iterator();
                while (it.hasNext()) {
                    ArtistBase next = it.next();
                    if (Long.valueOf(next.getArtistId()).longValue() == mBaseArtistId)
                        it.remove();
                }
            }

            return !remCopy.isEmpty() || !locCopy.isEmpty();
        }

        return false;
    }

    /**
     * Same rule as for included artists, without the base-artist exception.
     */
    private boolean excludedArtistsChanged() {
        boolean remoteIsEmpty = mRemoteNonPrefArtists == null;
        boolean localIsEmpty = mExcluded == null;

        if (remoteIsEmpty) {
            return localIsEmpty ? false : !mExcluded.isEmpty();
        }

        if (!localIsEmpty) {
            List<ArtistBase> remCopy = new ArrayList<>(mRemoteNonPrefArtists);
            List<ArtistBase> locCopy = new ArrayList<>(mExcluded);

            remCopy.removeAll(mExcluded);
            locCopy.removeAll(mRemoteNonPrefArtists);

            return !remCopy.isEmpty() || !locCopy.isEmpty();
        }

        return false;
    }

    /**
     * Same rule applied to excluded songs, comparing by SongBase equality.
     */
    private boolean excludedSongsChanged() {
        boolean remoteIsEmpty = mRemoteNonPrefSongs == null;
        boolean localIsEmpty = mExcludedSongs == null;

        if (remoteIsEmpty) {
            return localIsEmpty ? false : !mExcludedSongs.isEmpty();
        }

        if (!localIsEmpty) {
            List<SongBase> remCopy = new ArrayList<>(mRemoteNonPrefSongs);
            List<SongBase> locCopy = new ArrayList<>(mExcludedSongs);

            remCopy.removeAll(mExcludedSongs);
            locCopy.removeAll(mRemoteNonPrefSongs);

            return !remCopy.isEmpty() || !locCopy.isEmpty();
        }

        return false;
    }
}
