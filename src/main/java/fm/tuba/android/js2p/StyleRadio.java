/*
 * Extends BaseEntity with a description, a full-image string and a list of Artist entries, each
 * read by Gson from the key named on its field. The radio with methods and withCovers are
 * redeclared to delegate to BaseEntity and return this as StyleRadio, so the fields they set are
 * stored by BaseEntity, not here. equals and hashCode join the parent's result with the three
 * local fields. Any change to those fields, including an edit inside the artists list, changes
 * equals and normally the hash as well.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class StyleRadio extends BaseEntity {

    /**
     * The Description
     */
    @Expose
    @SerializedName("description")
    private String description;

    /**
     * The Radio Full img
     */
    @Expose
    @SerializedName("radio_full_img")
    private String radioFullImg;

    /**
     * List of Artists
     */
    @Expose
    @SerializedName("artists")
    private List<Artist> artists = new ArrayList<Artist>();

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

    public StyleRadio withDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * @return The radioFullImg
     */
    public String getRadioFullImg() {
        return radioFullImg;
    }

    /**
     * @param radioFullImg The radio_full_img
     */
    public void setRadioFullImg(String radioFullImg) {
        this.radioFullImg = radioFullImg;
    }

    public StyleRadio withRadioFullImg(String radioFullImg) {
        this.radioFullImg = radioFullImg;
        return this;
    }

    /**
     * @return The artists
     */
    public List<Artist> getArtists() {
        // Hands out the live list rather than a copy. A new instance starts with an empty list,
        // but setArtists or withArtists may store null.
        return artists;
    }

    /**
     * @param artists The artists
     */
    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public StyleRadio withArtists(List<Artist> artists) {
        this.artists = artists;
        return this;
    }

    /**
     * BaseEntity stores the id; this method only returns this under the subclass type, so a chain
     * such as withRadioId(a).withDescription(b) keeps working.
     */
    public StyleRadio withRadioId(String radioId) {
        super.withRadioId(radioId);
        return this;
    }

    public StyleRadio withRadioName(String radioName) {
        super.withRadioName(radioName);
        return this;
    }

    public StyleRadio withRadioType(String radioType) {
        super.withRadioType(radioType);
        return this;
    }

    public StyleRadio withRadioImg(String radioImg) {
        super.withRadioImg(radioImg);
        return this;
    }

    public StyleRadio withRadioLink(String radioLink) {
        super.withRadioLink(radioLink);
        return this;
    }

    public StyleRadio withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    public StyleRadio withRadioLive(String radioLive) {
        super.withRadioLive(radioLive);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // The order of the values matters: first the parent hash, then description, radioFullImg
        // and the list's own hash. At each step the running total is multiplied by 37 before the
        // next value is added.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(description).append(radioFullImg).append(artists).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof StyleRadio) == false) {
            return false;
        }
        StyleRadio rhs = ((StyleRadio) other);
        // Only another StyleRadio can be equal, and its artists list must hold equal elements in
        // the same order.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(description, rhs.description).append(radioFullImg, rhs.radioFullImg).append(artists, rhs.artists).isEquals();
    }

}
