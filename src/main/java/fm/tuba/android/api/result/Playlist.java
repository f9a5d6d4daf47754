/*
 * Models a playlist as a list of entries, each Entry being one track filled either through setters
 * or from a positional list of at least ten strings. The list constructor copies fixed indexes 0
 * to 9 into the track's fields, so the order of that list is the contract with whoever builds it.
 * Both classes are Serializable and carry the Pojo marker.
 */
package fm.tuba.android.api.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Playlist implements Serializable, Pojo {
    /**
     * Starts as an empty ArrayList, so getEntries returns an empty list rather than null until a
     * setter stores something else.
     */
    private List<Entry> mEntries = new ArrayList<>();

    public List<Entry> getEntries() {
        return mEntries;
    }

    /**
     * Stores the caller's list reference as it is; later changes to that list show up in this
     * playlist, and passing null makes getEntries return null.
     */
    public void setEntries(List<Entry> mEntries) {
        this.mEntries = mEntries;
    }

    /**
     * Same as setEntries but returns this, so calls can be chained.
     */
    public Playlist withEntries(List<Entry> mEntries) {
        this.mEntries = mEntries;
        return this;
    }

    /**
     * Builds the text by reflection over the fields, so the entries appear through each Entry's
     * own toString.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public static class Entry implements Serializable, Pojo {
        /**
         * Positions of each field in the list given to the list constructor; COVER_INDEX is the
         * highest, so it also sets the minimum list size of ten.
         */
        private static final int ARTIST_ID_INDEX = 0;
        private static final int ARTIST_NAME_INDEX = 1;
        private static final int SONG_ID_INDEX = 2;
        private static final int SONG_TITLE_INDEX = 3;
        private static final int ALBUM_INDEX = 4;
        private static final int PATH_IMG_INDEX = 5;
        private static final int PATH_SONG_INDEX = 6;
        private static final int FRIENDLY_URL_INDEX = 7;
        private static final int UNKNOWN_PARAM_INDEX = 8;
        private static final int COVER_INDEX = 9;
        private String mArtistId;
        private String mArtistName;
        private String mSongId;
        private String mSongTitle;
        private String mAlbum;
        private String mPathImg;
        private String mPathSong;
        private String mFriendlyUrl;
        private String mUnknownParam;
        private String mCoverUrl;

        /**
         * Leaves every field null, to be filled through the setters.
         */
        public Entry() {
        }

        /**
         * Reads each field from its fixed position; for example, a list of ten strings puts
         * element 0 into the artist id and element 9 into the cover URL, and any elements after
         * index 9 are ignored.
         */
        public Entry(List<String> entry) {
            // A size of at least ten is needed because index 9 is read; a list of size 9 fails
            // with the message "Too few arguments: 9". Null elements pass this check and are
            // stored as null.
            if (entry.size() <= COVER_INDEX) {
                throw new IllegalArgumentException("Too few arguments: " + entry.size());
            }
            mArtistId = entry.get(ARTIST_ID_INDEX);
            mArtistName = entry.get(Entry.ARTIST_NAME_INDEX);
            mSongId = entry.get(SONG_ID_INDEX);
            mSongTitle = entry.get(SONG_TITLE_INDEX);
            mAlbum = entry.get(ALBUM_INDEX);
            mPathImg = entry.get(PATH_IMG_INDEX);
            mPathSong = entry.get(PATH_SONG_INDEX);
            mFriendlyUrl = entry.get(FRIENDLY_URL_INDEX);
            mUnknownParam = entry.get(UNKNOWN_PARAM_INDEX);
            mCoverUrl = entry.get(COVER_INDEX);
        }

        public String getArtistId() {
            return mArtistId;
        }

        public void setArtistId(String mArtistId) {
            this.mArtistId = mArtistId;
        }

        public String getArtistName() {
            return mArtistName;
        }

        public void setArtistName(String mArtistName) {
            this.mArtistName = mArtistName;
        }

        public String getSongId() {
            return mSongId;
        }

        public void setSongId(String mSongId) {
            this.mSongId = mSongId;
        }

        public String getSongTitle() {
            return mSongTitle;
        }

        public void setSongTitle(String mSongTitle) {
            this.mSongTitle = mSongTitle;
        }

        public String getAlbum() {
            return mAlbum;
        }

        public void setAlbum(String mAlbum) {
            this.mAlbum = mAlbum;
        }

        public String getPathImg() {
            return mPathImg;
        }

        public void setPathImg(String mPathImg) {
            this.mPathImg = mPathImg;
        }

        public String getPathSong() {
            return mPathSong;
        }

        public void setPathSong(String mPathSong) {
            this.mPathSong = mPathSong;
        }

        public String getFriendlyUrl() {
            return mFriendlyUrl;
        }

        public void setFriendlyUrl(String mFriendlyUrl) {
            this.mFriendlyUrl = mFriendlyUrl;
        }

        public String getUnknownParam() {
            return mUnknownParam;
        }

        public void setUnknownParam(String mUnknownParam) {
            this.mUnknownParam = mUnknownParam;
        }

        public String getCoverUrl() {
            return mCoverUrl;
        }

        public void setCoverUrl(String mCoverUrl) {
            this.mCoverUrl = mCoverUrl;
        }

        /**
         * Each field is printed inside quotes, and a null field prints as 'null' inside them.
         */
        @Override
        public String toString() {
            return "Entry{" +
                    "mArtistId='" + mArtistId + '\'' +
                    ", mArtistName='" + mArtistName + '\'' +
                    ", mSongId='" + mSongId + '\'' +
                    ", mSongTitle='" + mSongTitle + '\'' +
                    ", mAlbum='" + mAlbum + '\'' +
                    ", mPathImg='" + mPathImg + '\'' +
                    ", mPathSong='" + mPathSong + '\'' +
                    ", mFriendlyUrl='" + mFriendlyUrl + '\'' +
                    ", mUnknownParam='" + mUnknownParam + '\'' +
                    ", mCoverUrl='" + mCoverUrl + '\'' +
                    '}';
        }
    }
}
