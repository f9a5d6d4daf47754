/*
 * Wraps the nested "www" popup texts, with equality and hashing delegated to that object.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Texts of the expiration popup.
 */
public class RemotePopup implements Serializable {

    /**
     * Null when the JSON has no "www" object. getWww hands out the nested instance itself, so its
     * setter changes this popup's equality and hash as well.
     */
    @Expose
    @SerializedName("www")
    private RemotePopupWWW www;

    public RemotePopupWWW getWww() {
        return www;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // A null www gives 17*37 = 629; otherwise the nested object's hash is added.
        return new HashCodeBuilder().append(www).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RemotePopup) == false) {
            return false;
        }
        RemotePopup rhs = ((RemotePopup) other);
        return new EqualsBuilder().append(www, rhs.www).isEquals();
    }

}
