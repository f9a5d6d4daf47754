/*
 * Extends AutocompleteBase with one more field and overrides each inherited with-setter only to
 * narrow its return type, so a builder chain keeps the subclass type. Equality and hashing add
 * artistId on top of the five base fields.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Autocomplete row that can also carry the artist_id of an artist radio.
 */
public class AutocompleteArtistBase extends AutocompleteBase {

    @Expose
    @SerializedName("artist_id")
    private String artistId;

    public String getArtistId() {
        return artistId;
    }

    public AutocompleteArtistBase withArtistId(String artistId) {
        this.artistId = artistId;
        return this;
    }

    /**
     * Delegates to the base setter and returns this as the subclass, so new
     * AutocompleteArtistBase().withType("1").withArtistId("5") compiles.
     */
    @Override
    public AutocompleteArtistBase withType(String type) {
        super.withType(type);
        return this;
    }

    @Override
    public AutocompleteArtistBase withId(String id) {
        super.withId(id);
        return this;
    }

    @Override
    public AutocompleteArtistBase withKeyword(String keyword) {
        super.withKeyword(keyword);
        return this;
    }

    @Override
    public AutocompleteArtistBase withPower(String power) {
        super.withPower(power);
        return this;
    }

    @Override
    public AutocompleteArtistBase withLink(String link) {
        super.withLink(link);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // appendSuper mixes in the base hash of type, id, keyword, power and link before artistId.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(artistId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof AutocompleteArtistBase) == false) {
            return false;
        }
        AutocompleteArtistBase rhs = ((AutocompleteArtistBase) other);
        // super.equals compares the five base fields; artistId must then match as well, with two
        // nulls counting as equal.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(artistId, rhs.artistId).isEquals();
    }

}
