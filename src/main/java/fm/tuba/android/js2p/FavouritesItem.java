/*
 * Extends the radio record from UserRadio with a stream-dispatcher string and a list of Artist
 * objects, both bound to JSON keys through @SerializedName. The overridden with-methods each
 * delegate to the parent's version and then return this, so a chain that mixes parent and child
 * fields keeps the FavouritesItem type. equals and hashCode first fold in the parent's result and
 * then add the two local fields.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class FavouritesItem extends UserRadio implements Serializable, Pojo {

    @Expose
    @SerializedName("station_stream_dispatcher")
    private String station_stream_dispatcher;
    /**
     * Starts as an empty ArrayList, so getArtists returns a list rather than null on a fresh
     * instance or when the JSON omits "artists"; a setter can still replace it.
     */
    @Expose
    @SerializedName("artists")
    private List<Artist> artists = new ArrayList<Artist>();

    /**
     * 
     * @return
     *     The station_stream_dispatcher
     */
    public String getStation_stream_dispatcher() {
        return station_stream_dispatcher;
    }

    /**
     * 
     * @param station_stream_dispatcher
     *     The station_stream_dispatcher
     */
    public void setStation_stream_dispatcher(String station_stream_dispatcher) {
        this.station_stream_dispatcher = station_stream_dispatcher;
    }

    public FavouritesItem withStation_stream_dispatcher(String station_stream_dispatcher) {
        this.station_stream_dispatcher = station_stream_dispatcher;
        return this;
    }

    /**
     * 
     * @return
     *     The artists
     */
    public List<Artist> getArtists() {
        // Returns the stored list itself, so adding to it changes this item and its hashCode.
        return artists;
    }

    /**
     * 
     * @param artists
     *     The artists
     */
    public void setArtists(List<Artist> artists) {
        // Stores the caller's list by reference; null is accepted and then compares equal only to
        // another null list.
        this.artists = artists;
    }

    public FavouritesItem withArtists(List<Artist> artists) {
        this.artists = artists;
        return this;
    }

    @Override
    public FavouritesItem withRadioCache(String radioCache) {
        // The parent call does the assignment; returning this instead of the parent's result is
        // what lets a chain such as withRadioName(n).withArtists(a) reach the subclass method.
        super.withRadioCache(radioCache);
        return this;
    }

    @Override
    public FavouritesItem withUserLogin(String userLogin) {
        super.withUserLogin(userLogin);
        return this;
    }

    @Override
    public FavouritesItem withUserId(String userId) {
        super.withUserId(userId);
        return this;
    }

    @Override
    public FavouritesItem withRadioPid(String radioPid) {
        super.withRadioPid(radioPid);
        return this;
    }

    @Override
    public FavouritesItem withArtistId(String artistId) {
        super.withArtistId(artistId);
        return this;
    }

    @Override
    public FavouritesItem withRadioFullImg(String radioFullImg) {
        super.withRadioFullImg(radioFullImg);
        return this;
    }

    @Override
    public FavouritesItem withRadioDescription(String radioDescription) {
        super.withRadioDescription(radioDescription);
        return this;
    }

    @Override
    public FavouritesItem withRadioId(String radioId) {
        super.withRadioId(radioId);
        return this;
    }

    @Override
    public FavouritesItem withRadioName(String radioName) {
        super.withRadioName(radioName);
        return this;
    }

    @Override
    public FavouritesItem withRadioType(String radioType) {
        super.withRadioType(radioType);
        return this;
    }

    @Override
    public FavouritesItem withRadioImg(String radioImg) {
        super.withRadioImg(radioImg);
        return this;
    }

    @Override
    public FavouritesItem withRadioLink(String radioLink) {
        super.withRadioLink(radioLink);
        return this;
    }

    @Override
    public FavouritesItem withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    @Override
    public FavouritesItem withRadioLive(String radioLive) {
        super.withRadioLive(radioLive);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Mixes in the parent's hash first, then the dispatcher and the list. List.hashCode
        // depends on element order, so the same artists in a different order usually hash
        // differently.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(station_stream_dispatcher).append(artists).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FavouritesItem)) {
            return false;
        }
        FavouritesItem rhs = ((FavouritesItem) o);
        // appendSuper(false) makes the whole result false regardless of the local fields; artists
        // compare with List.equals, element by element and in order.
        return new EqualsBuilder().appendSuper(super.equals(o)).append(station_stream_dispatcher, rhs.station_stream_dispatcher).append(artists, rhs.artists).isEquals();
    }
}
