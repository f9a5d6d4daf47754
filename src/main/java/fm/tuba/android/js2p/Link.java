/*
 * Holds the "link" string of a response together with the inherited result flag, with equality
 * over both.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Answer of getSongUrl: the song's path, appended to the file server address.
 */
public class Link extends BooleanWrapper {

    /**
     * Kept exactly as received; null when the key is absent.
     */
    @Expose
    @SerializedName("link")
    private String link;

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(link).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Link) == false) {
            return false;
        }
        Link rhs = ((Link) other);
        // Equality needs both the base flag and the link to match, and a null link equals only
        // another null link.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(link, rhs.link).isEquals();
    }

}
