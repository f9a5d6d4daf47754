/*
 * Maps a read-only "header" and "body" string pair, with equality and hashing over both in that
 * order.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Premium screen texts for a user with a mobile (in-app) subscription.
 */
public class RemotePremiumMobile implements Serializable {

    /**
     * Null when the key is missing; nothing here fills in a default.
     */
    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("body")
    private String body;

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Header first, then body: with a null header and null body the hash is 17*37*37 = 23273.
        return new HashCodeBuilder().append(header).append(body).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RemotePremiumMobile) == false) {
            return false;
        }
        RemotePremiumMobile rhs = ((RemotePremiumMobile) other);
        // Equal only when both strings match, with null matching only null.
        return new EqualsBuilder().append(header, rhs.header).append(body, rhs.body).isEquals();
    }

}
