/*
 * Gson-mapped radio object that adds the "artist_id" and "radio_full_img" JSON keys to BaseRadio's
 * fields. Each has a getter, a setter and a with-method that returns this. The parent's
 * with-methods are overridden only to narrow their return type to ArtistRadio, so builder chains
 * keep access to the local with-methods. Equality and hashing start from the parent's result and
 * then add the two local fields.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ArtistRadio extends BaseRadio {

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

    public ArtistRadio withArtistId(String artistId) {
        this.artistId = artistId;
        return this;
    }

    public String getRadioFullImg() {
        return radioFullImg;
    }

    public void setRadioFullImg(String radioFullImg) {
        this.radioFullImg = radioFullImg;
    }

    public ArtistRadio withRadioFullImg(String radioFullImg) {
        this.radioFullImg = radioFullImg;
        return this;
    }

    /**
     * This calls the parent setter and returns this. Without the override, new
     * ArtistRadio().withRadioName(n).withArtistId(a) would not compile.
     */
    @Override
    public ArtistRadio withRadioDescription(String description) {
        super.withRadioDescription(description);
        return this;
    }

    @Override
    public ArtistRadio withRadioId(String id) {
        super.withRadioId(id);
        return this;
    }

    @Override
    public ArtistRadio withRadioName(String name) {
        super.withRadioName(name);
        return this;
    }

    @Override
    public ArtistRadio withRadioType(String type) {
        super.withRadioType(type);
        return this;
    }

    @Override
    public ArtistRadio withRadioImg(String img) {
        super.withRadioImg(img);
        return this;
    }

    @Override
    public ArtistRadio withRadioLink(String link) {
        super.withRadioLink(link);
        return this;
    }

    @Override
    public ArtistRadio withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    @Override
    public ArtistRadio withRadioLive(String live) {
        super.withRadioLive(live);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // This must list the same fields as equals, or equal objects could get different hash
        // codes.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(artistId).append(radioFullImg).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so null input returns false here.
        if ((other instanceof ArtistRadio) == false) {
            return false;
        }
        ArtistRadio rhs = ((ArtistRadio) other);
        return new EqualsBuilder().appendSuper(super.equals(other)).append(artistId, rhs.artistId).append(radioFullImg, rhs.radioFullImg).isEquals();
    }

}
