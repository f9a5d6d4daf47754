/*
 * Bundles four nested premium-message parts read from the JSON keys "none", "mobile", "www" and
 * "footer". Each part has a getter, a setter and a chaining with-method. Fields start null and
 * stay null when a key is missing. Equality and hashing walk the four parts in the order they are
 * declared.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class RemotePremium implements Serializable {

    @Expose
    @SerializedName("none")
    private RemotePremiumNone none;
    @Expose
    @SerializedName("mobile")
    private RemotePremiumMobile mobile;
    @Expose
    @SerializedName("www")
    private RemotePremiumWWW www;
    /**
     * The footer part is a RemotePremiumFooter, whose own JSON keys map to Java fields with
     * different names.
     */
    @Expose
    @SerializedName("footer")
    private RemotePremiumFooter footer;

    /**
     * @return The none
     */
    public RemotePremiumNone getNone() {
        return none;
    }

    /**
     * @param none The none
     */
    public void setNone(RemotePremiumNone none) {
        this.none = none;
    }

    /**
     * Assigns and returns this, and the other three with-methods do the same for their own part.
     */
    public RemotePremium withNone(RemotePremiumNone none) {
        this.none = none;
        return this;
    }

    /**
     * @return The mobile
     */
    public RemotePremiumMobile getMobile() {
        return mobile;
    }

    /**
     * @param mobile The mobile
     */
    public void setMobile(RemotePremiumMobile mobile) {
        this.mobile = mobile;
    }

    public RemotePremium withMobile(RemotePremiumMobile mobile) {
        this.mobile = mobile;
        return this;
    }

    /**
     * @return The www
     */
    public RemotePremiumWWW getWww() {
        return www;
    }

    /**
     * @param www The www
     */
    public void setWww(RemotePremiumWWW www) {
        this.www = www;
    }

    public RemotePremium withWww(RemotePremiumWWW www) {
        this.www = www;
        return this;
    }

    /**
     * @return The footer
     */
    public RemotePremiumFooter getFooter() {
        return footer;
    }

    /**
     * @param footer The footer
     */
    public void setFooter(RemotePremiumFooter footer) {
        this.footer = footer;
    }

    public RemotePremium withFooter(RemotePremiumFooter footer) {
        this.footer = footer;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // This class has four appends, not three, so with every part null the hash is 861101*37 =
        // 31860737.
        return new HashCodeBuilder().append(none).append(mobile).append(www).append(footer).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Null and other types are turned away here, so the cast below always succeeds.
        if ((other instanceof RemotePremium) == false) {
            return false;
        }
        RemotePremium rhs = ((RemotePremium) other);
        // Equal only when none, mobile, www and footer each match by their own equals, or are both
        // null.
        return new EqualsBuilder().append(none, rhs.none).append(mobile, rhs.mobile).append(www, rhs.www).append(footer, rhs.footer).isEquals();
    }

}
