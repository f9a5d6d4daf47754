/*
 * Maps a "header" and a "button" string. Unlike the other drawer types it also lets both be
 * replaced after parsing, and equality and hashing follow the current values.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Drawer footer texts for a user with premium bought on the web. The setters let #DAYS and
 * #DATE markers be filled in.
 */
public class RemoteDrawerWWW implements Serializable {

    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("button")
    private String button;

    public String getHeader() {
        return header;
    }

    /**
     * Replaces the parsed header. Because the header feeds hashCode, an instance changed this way
     * while held in a hash-based collection can no longer be found there.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    public String getButton() {
        return button;
    }

    /**
     * Same rule as setHeader: changing the button text changes equality and the hash.
     */
    public void setButton(String button) {
        this.button = button;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(header).append(button).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RemoteDrawerWWW) == false) {
            return false;
        }
        RemoteDrawerWWW rhs = ((RemoteDrawerWWW) other);
        return new EqualsBuilder().append(header, rhs.header).append(button, rhs.button).isEquals();
    }

}
