/*
 * Describes one playlist track as parsed from JSON by Gson: an Artist object plus string fields
 * for the song id, title, album, image and song paths, a friendly URL, a description and a cover
 * URL. No constructor is declared, so every field stays null until a setter or parsing fills it.
 * Each field has a getter, a setter and a chaining with-method. Equality and hashing use all nine
 * fields in the order they are declared.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class PlaylistEntity implements Serializable, Pojo {

    /**
     * Nested object parsed from the "artist" key, so equality of two entities depends on
     * Artist.equals as well as on the strings below.
     */
    @Expose
    @SerializedName("artist")
    private Artist artist;

    /**
     * The id is held as text, nothing limits its form, and a missing key leaves it null.
     */
    @Expose
    @SerializedName("songId")
    private String songId;

    @Expose
    @SerializedName("songTitle")
    private String songTitle;

    @Expose
    @SerializedName("album")
    private String album;

    /**
     * pathImg, pathSong and coverUrl are plain strings, and nothing here checks that they hold a
     * path or URL of any particular shape.
     */
    @Expose
    @SerializedName("pathImg")
    private String pathImg;

    @Expose
    @SerializedName("pathSong")
    private String pathSong;

    @Expose
    @SerializedName("friendlyUrl")
    private String friendlyUrl;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("coverUrl")
    private String coverUrl;

    /**
     * @return The artist
     */
    public Artist getArtist() {
        return artist;
    }

    /**
     * @param artist The artist
     */
    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    /**
     * Assigns in place and returns this, so new PlaylistEntity().withSongId(id).withSongTitle(t)
     * builds and fills one instance.
     */
    public PlaylistEntity withArtist(Artist artist) {
        this.artist = artist;
        return this;
    }

    /**
     * @return The songId
     */
    public String getSongId() {
        return songId;
    }

    /**
     * @param songId The songId
     */
    public void setSongId(String songId) {
        this.songId = songId;
    }

    public PlaylistEntity withSongId(String songId) {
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
     * @param songTitle The songTitle
     */
    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public PlaylistEntity withSongTitle(String songTitle) {
        this.songTitle = songTitle;
        return this;
    }

    /**
     * @return The album
     */
    public String getAlbum() {
        return album;
    }

    /**
     * @param album The album
     */
    public void setAlbum(String album) {
        this.album = album;
    }

    public PlaylistEntity withAlbum(String album) {
        this.album = album;
        return this;
    }

    /**
     * @return The pathImg
     */
    public String getPathImg() {
        return pathImg;
    }

    /**
     * @param pathImg The pathImg
     */
    public void setPathImg(String pathImg) {
        this.pathImg = pathImg;
    }

    public PlaylistEntity withPathImg(String pathImg) {
        this.pathImg = pathImg;
        return this;
    }

    /**
     * @return The pathSong
     */
    public String getPathSong() {
        return pathSong;
    }

    /**
     * @param pathSong The pathSong
     */
    public void setPathSong(String pathSong) {
        this.pathSong = pathSong;
    }

    public PlaylistEntity withPathSong(String pathSong) {
        this.pathSong = pathSong;
        return this;
    }

    /**
     * @return The friendlyUrl
     */
    public String getFriendlyUrl() {
        return friendlyUrl;
    }

    /**
     * @param friendlyUrl The friendlyUrl
     */
    public void setFriendlyUrl(String friendlyUrl) {
        this.friendlyUrl = friendlyUrl;
    }

    public PlaylistEntity withFriendlyUrl(String friendlyUrl) {
        this.friendlyUrl = friendlyUrl;
        return this;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public PlaylistEntity withDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * @return The coverUrl
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * @param coverUrl The coverUrl
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public PlaylistEntity withCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    @Override
    public String toString() {
        // Lists every field by reflection and calls Artist.toString for the nested object, so the
        // output grows with Artist's own fields.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Starting from 17, each append multiplies by 37 and adds the field's hash, or 0 for null.
        // An entity with all nine fields null hashes to 17 times 37 to the ninth power, wrapped by
        // int overflow.
        return new HashCodeBuilder().append(artist).append(songId).append(songTitle).append(album).append(pathImg).append(pathSong).append(friendlyUrl).append(description).append(coverUrl).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Rejects null and any object that is not a PlaylistEntity before the cast on the next
        // line, so the cast cannot fail.
        if ((other instanceof PlaylistEntity) == false) {
            return false;
        }
        PlaylistEntity rhs = ((PlaylistEntity) other);
        // Two entities are equal only when all nine fields match, with two nulls counting as a
        // match. Keep this list in step with hashCode so that equal objects share a hash.
        return new EqualsBuilder().append(artist, rhs.artist).append(songId, rhs.songId).append(songTitle, rhs.songTitle).append(album, rhs.album).append(pathImg, rhs.pathImg).append(pathSong, rhs.pathSong).append(friendlyUrl, rhs.friendlyUrl).append(description, rhs.description).append(coverUrl, rhs.coverUrl).isEquals();
    }

}
