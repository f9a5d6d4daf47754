package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Premium expiration part of Status. days is the number of premium days left (negative or absent
 * when not premium), show asks for the expiration dialog, message is its HTML text.
 */
public class Expiration implements Serializable {

    @Expose
    @SerializedName("days")
    private long days;
    @Expose
    @SerializedName("show")
    private boolean show;
    @Expose
    @SerializedName("message")
    private String message;

    public long getDays() {
        return days;
    }

    public boolean isShow() {
        return show;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(days).append(show).append(message).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Expiration) == false) {
            return false;
        }
        Expiration rhs = ((Expiration) other);
        return new EqualsBuilder().append(days, rhs.days).append(show, rhs.show).append(message, rhs.message).isEquals();
    }

}
