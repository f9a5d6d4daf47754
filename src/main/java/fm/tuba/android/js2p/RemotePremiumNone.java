/*
 * Maps four read-only strings, two of them under hyphenated JSON keys, with equality and hashing
 * over all four.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Premium screen texts for a user without premium.
 */
public class RemotePremiumNone implements Serializable {

    /**
     * A hyphen cannot appear in a Java name, so the SerializedName annotation ties "header-first"
     * to headerFirst; the same holds for headerSecond.
     */
    @Expose
    @SerializedName("header-first")
    private String headerFirst;
    @Expose
    @SerializedName("header-second")
    private String headerSecond;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("button")
    private String button;

    /**
     * Returns the parsed text unchanged, or null when the key was absent.
     */
    public String getHeaderFirst() {
        return headerFirst;
    }

    public String getHeaderSecond() {
        return headerSecond;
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
        // All four fields feed the hash in declaration order; with all of them null the result is
        // 17*37^4 = 31860737.
        return new HashCodeBuilder().append(headerFirst).append(headerSecond).append(body).append(button).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RemotePremiumNone) == false) {
            return false;
        }
        RemotePremiumNone rhs = ((RemotePremiumNone) other);
        // Two instances are equal only when all four strings match, with null matching only null.
        return new EqualsBuilder().append(headerFirst, rhs.headerFirst).append(headerSecond, rhs.headerSecond).append(body, rhs.body).append(button, rhs.button).isEquals();
    }

}
