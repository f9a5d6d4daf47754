/*
 * Carries a boolean result inherited from BooleanWrapper together with an Expiration object, a
 * need-logout flag and a message string. Gson fills each field from the key named on it. The class
 * is Serializable and also implements Pojo. withResult is overridden only to return Status, so one
 * chain can set the result and then the local fields. equals and hashCode include the parent state
 * and all three local fields.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Status extends BooleanWrapper implements Serializable, Pojo {

    /**
     * The Expiration
     */
    @Expose
    @SerializedName("expiration")
    private Expiration expiration;

    /**
     * The Need Logout
     */
    @Expose
    @SerializedName("need_logout")
    private boolean needLogout;

    /**
     * The Need Logout Message
     */
    @Expose
    @SerializedName("need_logout_message")
    private String needLogoutMessage;

    /**
     * @return The expiration
     */
    public Expiration getExpiration() {
        return expiration;
    }

    /**
     * @param expiration The expiration
     */
    public void setExpiration(Expiration expiration) {
        this.expiration = expiration;
    }

    public Status withExpiration(Expiration expiration) {
        this.expiration = expiration;
        return this;
    }

    /**
     * @return The needLogout
     */
    public boolean isNeedLogout() {
        // The flag is a primitive, so it reads false rather than null when "need_logout" is
        // absent. needLogoutMessage can still be null even when the flag is true, so code showing
        // the message must handle null.
        return needLogout;
    }

    /**
     * @param needLogout The need_logout
     */
    public void setNeedLogout(boolean needLogout) {
        this.needLogout = needLogout;
    }

    public Status withNeedLogout(boolean needLogout) {
        this.needLogout = needLogout;
        return this;
    }

    /**
     * @return The needLogoutMessage
     */
    public String getNeedLogoutMessage() {
        return needLogoutMessage;
    }

    /**
     * @param needLogoutMessage The need_logout_message
     */
    public void setNeedLogoutMessage(String needLogoutMessage) {
        this.needLogoutMessage = needLogoutMessage;
    }

    public Status withNeedLogoutMessage(String needLogoutMessage) {
        this.needLogoutMessage = needLogoutMessage;
        return this;
    }

    @Override
    public Status withResult(boolean result) {
        // Narrows BooleanWrapper's return type to Status; the result value itself is stored by the
        // parent.
        super.withResult(result);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(expiration).append(needLogout).append(needLogoutMessage).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Status) == false) {
            return false;
        }
        Status rhs = ((Status) other);
        // The primitive needLogout is compared by value, and the Expiration objects are compared
        // through their own equals.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(expiration, rhs.expiration).append(needLogout, rhs.needLogout).append(needLogoutMessage, rhs.needLogoutMessage).isEquals();
    }
}
