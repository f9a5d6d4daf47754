/*
 * Holds the popup "body" string, which can be replaced after parsing; equality and hashing follow
 * the current text.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Expiration popup body for web premium; may hold #DAYS and #DATE markers.
 */
public class RemotePopupWWW implements Serializable {

    @Expose
    @SerializedName("body")
    private String body;

    public String getBody() {
        return body;
    }

    /**
     * Replaces the body in place. Any RemotePopup holding this instance sees the new text and gets
     * a new hash.
     */
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // With a null body the hash is 17*37 = 629; otherwise the String hash is added.
        return new HashCodeBuilder().append(body).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RemotePopupWWW) == false) {
            return false;
        }
        RemotePopupWWW rhs = ((RemotePopupWWW) other);
        return new EqualsBuilder().append(body, rhs.body).isEquals();
    }

}
