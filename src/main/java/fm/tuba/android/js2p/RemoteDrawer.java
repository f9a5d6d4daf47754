/*
 * Groups three nested drawer objects that Gson reads from the JSON keys "none", "mobile" and
 * "www", each with a getter, a setter and a chaining with-method. No constructor sets them, so a
 * key missing from the payload leaves its field null and callers must check before use. Equality
 * and hashing cover the three fields in that order.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class RemoteDrawer implements Serializable {

    @Expose
    @SerializedName("none")
    private RemoteDrawerNone none;
    @Expose
    @SerializedName("mobile")
    private RemoteDrawerMobile mobile;
    @Expose
    @SerializedName("www")
    private RemoteDrawerWWW www;

    /**
     * @return The none
     */
    public RemoteDrawerNone getNone() {
        return none;
    }

    /**
     * @param none The none
     */
    public void setNone(RemoteDrawerNone none) {
        this.none = none;
    }

    /**
     * Assigns and returns this, so withNone, withMobile and withWww can be chained on one
     * instance.
     */
    public RemoteDrawer withNone(RemoteDrawerNone none) {
        this.none = none;
        return this;
    }

    /**
     * @return The mobile
     */
    public RemoteDrawerMobile getMobile() {
        return mobile;
    }

    /**
     * @param mobile The mobile
     */
    public void setMobile(RemoteDrawerMobile mobile) {
        this.mobile = mobile;
    }

    public RemoteDrawer withMobile(RemoteDrawerMobile mobile) {
        this.mobile = mobile;
        return this;
    }

    /**
     * @return The www
     */
    public RemoteDrawerWWW getWww() {
        return www;
    }

    /**
     * @param www The www
     */
    public void setWww(RemoteDrawerWWW www) {
        this.www = www;
    }

    public RemoteDrawer withWww(RemoteDrawerWWW www) {
        this.www = www;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // With all three fields null the result is 17*37*37*37 = 861101, because each null adds 0
        // after the multiply by 37.
        return new HashCodeBuilder().append(none).append(mobile).append(www).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RemoteDrawer) == false) {
            return false;
        }
        RemoteDrawer rhs = ((RemoteDrawer) other);
        // Matches only when none, mobile and www are each equal by their own equals, or are both
        // null.
        return new EqualsBuilder().append(none, rhs.none).append(mobile, rhs.mobile).append(www, rhs.www).isEquals();
    }

}
