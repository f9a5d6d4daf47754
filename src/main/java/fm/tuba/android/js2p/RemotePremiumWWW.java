/*
 * Maps four strings: header, body and button, which can be replaced after parsing, and the
 * "button-url" link, which is read-only. Equality and hashing use the current values of all four
 * in that order.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Premium screen texts for a user with premium bought on the web; button-url is opened by the
 * button.
 */
public class RemotePremiumWWW implements Serializable {

    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("button")
    private String button;
    /**
     * The hyphenated key maps to buttonUrl through SerializedName, and no setter exists for it.
     */
    @Expose
    @SerializedName("button-url")
    private String buttonUrl;

    public String getHeader() {
        return header;
    }

    /**
     * Overwrites the parsed header. Because the header feeds hashCode, the instance must not be
     * changed while it sits in a hash-based collection.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    /**
     * Replaces the body text, with the same effect on equality and hash as the other setters.
     */
    public void setBody(String body) {
        this.body = body;
    }

    public String getButton() {
        return button;
    }

    /**
     * Replaces the button label; buttonUrl keeps its parsed value.
     */
    public void setButton(String button) {
        this.button = button;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // All four fields feed the hash, so a setter call changes the value returned afterwards.
        return new HashCodeBuilder().append(header).append(body).append(button).append(buttonUrl).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RemotePremiumWWW) == false) {
            return false;
        }
        RemotePremiumWWW rhs = ((RemotePremiumWWW) other);
        return new EqualsBuilder().append(header, rhs.header).append(body, rhs.body).append(button, rhs.button).append(buttonUrl, rhs.buttonUrl).isEquals();
    }

}
