/*
 * Top-level holder of remote message settings parsed by Gson, with a drawer, a premium and a popup
 * section under the keys "drawer", "premium" and "popup". Nothing initialises the fields, so each
 * stays null when its key is absent. Getters, setters and with-methods give plain access, and
 * equality compares the whole nested tree through each section's equals.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class RemoteMessages implements Serializable {

    @Expose
    @SerializedName("drawer")
    private RemoteDrawer drawer;
    @Expose
    @SerializedName("premium")
    private RemotePremium premium;
    @Expose
    @SerializedName("popup")
    private RemotePopup popup;

    /**
     * @return The drawer
     */
    public RemoteDrawer getDrawer() {
        return drawer;
    }

    /**
     * @param drawer The drawer
     */
    public void setDrawer(RemoteDrawer drawer) {
        this.drawer = drawer;
    }

    /**
     * Returns this after assigning, so a full set can be assembled as new
     * RemoteMessages().withDrawer(d).withPremium(p).withPopup(q).
     */
    public RemoteMessages withDrawer(RemoteDrawer drawer) {
        this.drawer = drawer;
        return this;
    }

    /**
     * @return The premium
     */
    public RemotePremium getPremium() {
        return premium;
    }

    /**
     * @param premium The premium
     */
    public void setPremium(RemotePremium premium) {
        this.premium = premium;
    }

    public RemoteMessages withPremium(RemotePremium premium) {
        this.premium = premium;
        return this;
    }

    /**
     * @return The popup
     */
    public RemotePopup getPopup() {
        return popup;
    }

    /**
     * @param popup The popup
     */
    public void setPopup(RemotePopup popup) {
        this.popup = popup;
    }

    public RemoteMessages withPopup(RemotePopup popup) {
        this.popup = popup;
        return this;
    }

    @Override
    public String toString() {
        // Reflection prints the three sections through their own toString, so the output nests
        // their contents.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Uses the same 17-and-37 scheme as the section classes, so an instance with all three
        // sections null hashes to 861101.
        return new HashCodeBuilder().append(drawer).append(premium).append(popup).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RemoteMessages) == false) {
            return false;
        }
        RemoteMessages rhs = ((RemoteMessages) other);
        // Equal only when drawer, premium and popup each match by their own equals, or are both
        // null.
        return new EqualsBuilder().append(drawer, rhs.drawer).append(premium, rhs.premium).append(popup, rhs.popup).isEquals();
    }

}
