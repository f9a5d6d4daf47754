/*
 * Gson-mapped autocomplete row holding five strings, each with a getter and a chainable
 * with-setter that changes the object and returns it. The type arrives as a string, not a number,
 * so callers parse or compare it as text. AutocompleteArtistBase overrides every with-setter to
 * return its own type.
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
 * One autocomplete row: the display keyword, the radio id and the radio type (0 to 4), plus the
 * server's power and link fields.
 */
public class AutocompleteBase implements Serializable, Pojo {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("keyword")
    private String keyword;
    @Expose
    @SerializedName("power")
    private String power;
    @Expose
    @SerializedName("link")
    private String link;

    public String getType() {
        return type;
    }

    /**
     * Returns this after setting the field, for chaining; the subclass override keeps its own
     * return type.
     */
    public AutocompleteBase withType(String type) {
        this.type = type;
        return this;
    }

    public String getId() {
        return id;
    }

    public AutocompleteBase withId(String id) {
        this.id = id;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public AutocompleteBase withKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public String getPower() {
        return power;
    }

    public AutocompleteBase withPower(String power) {
        this.power = power;
        return this;
    }

    public String getLink() {
        return link;
    }

    public AutocompleteBase withLink(String link) {
        this.link = link;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes all five fields, the same ones equals compares, so objects equal under equals
        // share a hash.
        return new HashCodeBuilder().append(type).append(id).append(keyword).append(power).append(link).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof AutocompleteBase) == false) {
            return false;
        }
        AutocompleteBase rhs = ((AutocompleteBase) other);
        // EqualsBuilder compares field by field with Object.equals, treating two nulls as equal,
        // so rows with the same keyword but a different power are not equal.
        return new EqualsBuilder().append(type, rhs.type).append(id, rhs.id).append(keyword, rhs.keyword).append(power, rhs.power).append(link, rhs.link).isEquals();
    }

}
