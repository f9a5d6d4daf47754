/*
 * Gson-mapped ad settings object with getters only, so its values come from deserialization;
 * equals, hashCode and toString are built with the commons-lang builders.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Ad configuration inside Config: the VAST url, which ad types are on, the capping limits and the
 * banner display settings.
 */
public class Advertising implements Serializable {

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("type")
    private Type type;
    @Expose
    @SerializedName("capping")
    private Capping capping;
    @Expose
    @SerializedName("display")
    private Display display;

    public String getUrl() {
        return url;
    }

    public Type getType() {
        return type;
    }

    public Capping getCapping() {
        return capping;
    }

    public Display getDisplay() {
        return display;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects hash alike.
        return new HashCodeBuilder().append(url).append(type).append(capping).append(display).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // The instanceof test lets a subclass instance compare equal when its four fields match.
        if ((other instanceof Advertising) == false) {
            return false;
        }
        Advertising rhs = ((Advertising) other);
        return new EqualsBuilder().append(url, rhs.url).append(type, rhs.type).append(capping, rhs.capping).append(display, rhs.display).isEquals();
    }

}
