/*
 * Holds one similar-artist entry read from JSON, adding an artist id to the fields kept by
 * BaseInfo. Gson fills it from the "artist_id" key named in @SerializedName. Each inherited with
 * method is redeclared to delegate to the parent and return this typed as SimilarArtistInfo.
 * Equality and hashing combine the parent's result with artistId.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SimilarArtistInfo extends BaseInfo {

    /**
     * The Artist Id
     */
    @Expose
    @SerializedName("artist_id")
    private String artistId;

    /**
     * @return The artistId
     */
    public String getArtistId() {
        return artistId;
    }

    /**
     * @param artistId The artist_id
     */
    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public SimilarArtistInfo withArtistId(String artistId) {
        this.artistId = artistId;
        return this;
    }

    /**
     * Returning this under the subclass type keeps withArtistId reachable later in a chain, for
     * example new SimilarArtistInfo().withId(a).withArtistId(b); the other with methods below work
     * the same way.
     */
    public SimilarArtistInfo withId(String id) {
        super.withId(id);
        return this;
    }

    public SimilarArtistInfo withType(String type) {
        super.withType(type);
        return this;
    }

    public SimilarArtistInfo withName(String name) {
        super.withName(name);
        return this;
    }

    public SimilarArtistInfo withLink(String link) {
        super.withLink(link);
        return this;
    }

    public SimilarArtistInfo withDescription(String description) {
        super.withDescription(description);
        return this;
    }

    public SimilarArtistInfo withFullImg(String fullImg) {
        super.withFullImg(fullImg);
        return this;
    }

    public SimilarArtistInfo withImg(String img) {
        super.withImg(img);
        return this;
    }

    public SimilarArtistInfo withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(artistId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SimilarArtistInfo) == false) {
            return false;
        }
        SimilarArtistInfo rhs = ((SimilarArtistInfo) other);
        // appendSuper makes the result false whenever BaseInfo's equals fails, and artistId is
        // then not compared; null on both sides counts as a match.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(artistId, rhs.artistId).isEquals();
    }

}
