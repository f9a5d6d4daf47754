/*
 * Gson-mapped artist with two string fields and chainable with-setters; equals and hashCode run
 * the commons-lang builders over both fields, so two entries with the same id but different names
 * are not equal.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * An artist as the user radio editor lists it: artist_id and artist_name. Both fields take part in
 * equals, which the editor relies on when it diffs artist lists.
 */
public class ArtistBase implements Serializable, Pojo {

    @Expose
    @SerializedName("artist_id")
    private String artistId;
    @Expose
    @SerializedName("artist_name")
    private String artistName;

    public String getArtistId() {
        return artistId;
    }

    /**
     * Sets the field and returns this so calls chain, as in new
     * ArtistBase().withArtistId("7").withArtistName("x"); the return type stays ArtistBase even
     * when called on an Artist.
     */
    public ArtistBase withArtistId(String artistId) {
        this.artistId = artistId;
        return this;
    }

    public String getArtistName() {
        return artistName;
    }

    public ArtistBase withArtistName(String artistName) {
        this.artistName = artistName;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(artistId).append(artistName).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Because the test is instanceof, an Artist and an ArtistBase with the same id and name
        // compare equal.
        if ((other instanceof ArtistBase) == false) {
            return false;
        }
        ArtistBase rhs = ((ArtistBase) other);
        return new EqualsBuilder().append(artistId, rhs.artistId).append(artistName, rhs.artistName).isEquals();
    }

}
