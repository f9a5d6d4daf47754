/*
 * Maps three read-only strings, "header", "body" and "button", with equality and hashing over all
 * three in that order.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Drawer footer texts for a user without premium.
 */
public class RemoteDrawerNone implements Serializable {

    /**
     * Each of the three fields stays null when its key is missing from the JSON.
     */
    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("button")
    private String button;

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public String getButton() {
        return button;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Order matters: swapping the body and button values generally changes the hash, since
        // each step multiplies the running total by 37 before adding.
        return new HashCodeBuilder().append(header).append(body).append(button).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RemoteDrawerNone) == false) {
            return false;
        }
        RemoteDrawerNone rhs = ((RemoteDrawerNone) other);
        // Equal only when header, body and button all match, with null matching only null.
        return new EqualsBuilder().append(header, rhs.header).append(body, rhs.body).append(button, rhs.button).isEquals();
    }

}
