package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The server's error code (negative, e.g. -10 when not logged in) and its user-visible message,
 * which may hold HTML. Serializable because it travels in an Intent extra.
 */
public class Error implements Serializable {

    @Expose
    @SerializedName("errorcode")
    private long errorcode;
    @Expose
    @SerializedName("message")
    private String message;

    public long getErrorcode() {
        return errorcode;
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
        return new HashCodeBuilder().append(errorcode).append(message).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Error) == false) {
            return false;
        }
        Error rhs = ((Error) other);
        return new EqualsBuilder().append(errorcode, rhs.errorcode).append(message, rhs.message).isEquals();
    }

}
