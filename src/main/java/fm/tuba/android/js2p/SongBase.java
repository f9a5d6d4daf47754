/*
 * Holds a song's id and title on top of the artist fields kept by ArtistBase, filled by Gson from
 * the keys "song_id" and "song_title". Setters change one field in place, and the with methods do
 * the same and return this so calls can be chained. The two artist with methods are redeclared to
 * return SongBase, keeping a chain typed as the song. Equality first asks ArtistBase, then
 * compares songId and songTitle, with null matching only null.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SongBase extends ArtistBase {

    /**
     * The Song Id
     */
    @Expose
    @SerializedName("song_id")
    private String songId;

    /**
     * The Song Title
     */
    @Expose
    @SerializedName("song_title")
    private String songTitle;

    /**
     * @return The songId
     */
    public String getSongId() {
        return songId;
    }

    /**
     * @param songId The song_id
     */
    public void setSongId(String songId) {
        this.songId = songId;
    }

    public SongBase withSongId(String songId) {
        this.songId = songId;
        return this;
    }

    /**
     * @return The songTitle
     */
    public String getSongTitle() {
        return songTitle;
    }

    /**
     * @param songTitle The song_title
     */
    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public SongBase withSongTitle(String songTitle) {
        this.songTitle = songTitle;
        return this;
    }

    public SongBase withArtistId(String artistId) {
        super.withArtistId(artistId);
        return this;
    }

    public SongBase withArtistName(String artistName) {
        super.withArtistName(artistName);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // The title feeds the hash as well as the id, so two songs with the same id but different
        // titles normally hash apart and never compare equal.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(songId).append(songTitle).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SongBase) == false) {
            return false;
        }
        SongBase rhs = ((SongBase) other);
        return new EqualsBuilder().appendSuper(super.equals(other)).append(songId, rhs.songId).append(songTitle, rhs.songTitle).isEquals();
    }

}
