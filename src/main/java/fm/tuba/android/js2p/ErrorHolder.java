/*
 * Adds the nested "error" object to the result flag. withResult is overridden so that a chained
 * call keeps the ErrorHolder type, and equality checks the flag first and then the error through
 * its own equals.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * An error response: {"error":{"errorcode":..,"message":..},"result":false}. The holder built for
 * an empty body has result false and no error.
 */
public class ErrorHolder extends BooleanWrapper {

    /**
     * Null when the body has no "error" key, so code that reads getError must allow for null.
     */
    @Expose
    @SerializedName("error")
    private Error error;

    public Error getError() {
        return error;
    }

    @Override
    public ErrorHolder withResult(boolean result) {
        // Lets the base class store the flag, then returns this with the narrower type.
        super.withResult(result);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // A null error only multiplies the running total by 37, so two holders with no error and
        // the same flag hash alike.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(error).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof ErrorHolder) == false) {
            return false;
        }
        ErrorHolder rhs = ((ErrorHolder) other);
        return new EqualsBuilder().appendSuper(super.equals(other)).append(error, rhs.error).isEquals();
    }

}
