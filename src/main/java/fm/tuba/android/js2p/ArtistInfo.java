/*
 * Gson-mapped data object that adds the "pls" and "tag_id" JSON keys to the fields it inherits
 * from BaseInfo. Each value has a getter, a setter and a with-method that returns this for
 * chaining. The overridden with-methods call the parent setter and return ArtistInfo, so a chain
 * never drops to the parent type. equals and hashCode combine the parent's result with the two
 * local fields.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ArtistInfo extends BaseInfo {

    @SerializedName("pls")
    @Expose
    private String pls;
    @SerializedName("tag_id")
    @Expose
    private String tagId;

    public String getPls() {
        return pls;
    }

    public void setPls(String pls) {
        this.pls = pls;
    }

    public ArtistInfo withPls(String pls) {
        this.pls = pls;
        return this;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public ArtistInfo withTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    /**
     * The covariant return keeps chains typed. For example, new ArtistInfo().withId(x).withPls(y)
     * compiles only because withId returns ArtistInfo here.
     */
    @Override
    public ArtistInfo withId(String id) {
        super.withId(id);
        return this;
    }

    @Override
    public ArtistInfo withType(String type) {
        super.withType(type);
        return this;
    }

    @Override
    public ArtistInfo withName(String name) {
        super.withName(name);
        return this;
    }

    @Override
    public ArtistInfo withLink(String link) {
        super.withLink(link);
        return this;
    }

    @Override
    public ArtistInfo withDescription(String description) {
        super.withDescription(description);
        return this;
    }

    @Override
    public ArtistInfo withFullImg(String fullImg) {
        super.withFullImg(fullImg);
        return this;
    }

    @Override
    public ArtistInfo withImg(String img) {
        super.withImg(img);
        return this;
    }

    @Override
    public ArtistInfo withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // This must use the same fields as equals. A field added to one but not the other breaks
        // lookups in hash-based collections.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(pls).append(tagId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // This also rejects null, since instanceof is false for null.
        if ((other instanceof ArtistInfo) == false) {
            return false;
        }
        ArtistInfo rhs = ((ArtistInfo) other);
        return new EqualsBuilder().appendSuper(super.equals(other)).append(pls, rhs.pls).append(tagId, rhs.tagId).isEquals();
    }

}
