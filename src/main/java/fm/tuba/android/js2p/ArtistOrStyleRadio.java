/*
 * Gson-mapped radio object that adds four JSON keys to BaseRadio's fields: a description, a list
 * of artists, an artist id and a full image. Each of the four has a getter, a setter and a
 * chaining with-method. The parent's with-methods are overridden to return this type, so mixed
 * chains keep working. equals and hashCode both fold in the parent's result, then compare the same
 * four local fields in the same order.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ArtistOrStyleRadio extends BaseRadio {

    /**
     * This is this class's own "description" key. withRadioDescription does not touch it, because
     * that method goes through the parent setter.
     */
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The list starts empty rather than null. It becomes null only if null is passed to setArtists
     * or withArtists.
     */
    @SerializedName("artists")
    @Expose
    private List<Artist> artists = new ArrayList<Artist>();
    @SerializedName("artist_id")
    @Expose
    private String artistId;
    @SerializedName("radio_full_img")
    @Expose
    private String radioFullImg;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public ArtistOrStyleRadio withArtistId(String artistId) {
        this.artistId = artistId;
        return this;
    }

    public String getRadioFullImg() {
        return radioFullImg;
    }

    public void setRadioFullImg(String radioFullImg) {
        this.radioFullImg = radioFullImg;
    }

    public ArtistOrStyleRadio withRadioFullImg(String radioFullImg) {
        this.radioFullImg = radioFullImg;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArtistOrStyleRadio withDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * This returns the stored list itself. Changing it changes this object and its hashCode, so an
     * instance already placed in a HashSet or used as a HashMap key can no longer be found.
     */
    public List<Artist> getArtists() {
        return artists;
    }

    /**
     * This stores the caller's reference without copying it, so later changes the caller makes to
     * that list show up here.
     */
    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public ArtistOrStyleRadio withArtists(List<Artist> artists) {
        this.artists = artists;
        return this;
    }

    @Override
    public ArtistOrStyleRadio withRadioDescription(String description) {
        // This delegates to the parent's radio description, which is a separate value from the
        // description field above.
        super.withRadioDescription(description);
        return this;
    }

    @Override
    public ArtistOrStyleRadio withRadioId(String id) {
        super.withRadioId(id);
        return this;
    }

    @Override
    public ArtistOrStyleRadio withRadioName(String name) {
        super.withRadioName(name);
        return this;
    }

    @Override
    public ArtistOrStyleRadio withRadioType(String type) {
        super.withRadioType(type);
        return this;
    }

    @Override
    public ArtistOrStyleRadio withRadioImg(String img) {
        super.withRadioImg(img);
        return this;
    }

    @Override
    public ArtistOrStyleRadio withRadioLink(String link) {
        super.withRadioLink(link);
        return this;
    }

    @Override
    public ArtistOrStyleRadio withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    @Override
    public ArtistOrStyleRadio withRadioLive(String live) {
        super.withRadioLive(live);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Keep this in step with equals: both use artistId, radioFullImg, description and artists
        // on top of the parent's values.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(artistId).append(radioFullImg).append(description).append(artists).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof ArtistOrStyleRadio) == false) {
            return false;
        }
        ArtistOrStyleRadio rhs = ((ArtistOrStyleRadio) other);
        // Lists compare element by element using Artist.equals, so the same artists in a different
        // order are not equal.
        return new EqualsBuilder().appendSuper(super.equals(other))
                .append(artistId, rhs.artistId).append(radioFullImg, rhs.radioFullImg)
                .append(description, rhs.description).append(artists, rhs.artists).isEquals();
    }

}
