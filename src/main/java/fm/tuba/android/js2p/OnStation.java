/*
 * Carries six string fields bound to snake_case JSON keys such as "artist_id" and "song_title".
 * The getters and setters for the three artist fields use camel-case names such as getArtistId.
 * The album and song accessors, and every with-method, keep the underscore form, yet each group
 * works on the same field. equals, hashCode and toString cover all six fields.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class OnStation implements Serializable, Pojo {

    @Expose
    @SerializedName("album_image")
    private String album_image;
    @Expose
    @SerializedName("album_title")
    private String album_title;
    /**
     * Kept as the string received; no numeric parsing happens here, so "07" and "7" stay different
     * values and compare unequal.
     */
    @Expose
    @SerializedName("artist_id")
    private String artist_id;
    @Expose
    @SerializedName("artist_link")
    private String artist_link;
    @Expose
    @SerializedName("artist_name")
    private String artist_name;
    @Expose
    @SerializedName("song_title")
    private String song_title;

    /**
     * 
     * @return
     *     The album_image
     */
    public String getAlbum_image() {
        return album_image;
    }

    /**
     * 
     * @param album_image
     *     The album_image
     */
    public void setAlbum_image(String album_image) {
        this.album_image = album_image;
    }

    public OnStation withAlbum_image(String album_image) {
        this.album_image = album_image;
        return this;
    }

    /**
     * 
     * @return
     *     The album_title
     */
    public String getAlbum_title() {
        return album_title;
    }

    /**
     * 
     * @param album_title
     *     The album_title
     */
    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public OnStation withAlbum_title(String album_title) {
        this.album_title = album_title;
        return this;
    }

    /**
     * 
     * @return
     *     The artist_id
     */
    public String getArtistId() {
        // Named getArtistId, while its chaining partner is withArtist_id; both work on the
        // artist_id field.
        return artist_id;
    }

    /**
     * 
     * @param artist_id
     *     The artist_id
     */
    public void setArtistId(String artist_id) {
        this.artist_id = artist_id;
    }

    /**
     * Mutates this instance and returns it, so new OnStation().withArtist_id(a).withSong_title(t)
     * fills two fields of one object.
     */
    public OnStation withArtist_id(String artist_id) {
        this.artist_id = artist_id;
        return this;
    }

    /**
     * 
     * @return
     *     The artist_link
     */
    public String getArtistLink() {
        return artist_link;
    }

    /**
     * 
     * @param artist_link
     *     The artist_link
     */
    public void setArtistLink(String artist_link) {
        this.artist_link = artist_link;
    }

    public OnStation withArtist_link(String artist_link) {
        this.artist_link = artist_link;
        return this;
    }

    /**
     * 
     * @return
     *     The artist_name
     */
    public String getArtistName() {
        return artist_name;
    }

    /**
     * 
     * @param artist_name
     *     The artist_name
     */
    public void setArtistName(String artist_name) {
        this.artist_name = artist_name;
    }

    public OnStation withArtist_name(String artist_name) {
        this.artist_name = artist_name;
        return this;
    }

    /**
     * 
     * @return
     *     The song_title
     */
    public String getSong_title() {
        return song_title;
    }

    /**
     * 
     * @param song_title
     *     The song_title
     */
    public void setSong_title(String song_title) {
        this.song_title = song_title;
    }

    public OnStation withSong_title(String song_title) {
        this.song_title = song_title;
        return this;
    }

    @Override
    public String toString() {
        // Reflection prints the snake_case Java field names, which here match the JSON keys.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Fields are appended in declaration order, the same order equals uses, so equal objects
        // hash alike; each null field contributes only a multiply by 37.
        return new HashCodeBuilder().append(album_image).append(album_title).append(artist_id).append(artist_link).append(artist_name).append(song_title).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // null and other types fail here, so the cast below cannot throw ClassCastException.
        if (!(o instanceof OnStation)) {
            return false;
        }
        OnStation rhs = ((OnStation) o);
        // Each string compares with equals, and null matches only null; all six must match.
        return new EqualsBuilder().append(album_image, rhs.album_image).append(album_title, rhs.album_title).append(artist_id, rhs.artist_id).append(artist_link, rhs.artist_link).append(artist_name, rhs.artist_name).append(song_title, rhs.song_title).isEquals();
    }
}
