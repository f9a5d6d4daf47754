/*
 * Holds the boolean "result" flag parsed from a response and gives value equality over it.
 * Subclasses add their own fields and fold this hash and this equality into theirs through
 * appendSuper.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Base of the responses that carry the boolean "result" flag. Subclasses override withResult only
 * to narrow its return type.
 */
public class BooleanWrapper implements Serializable, Pojo {

    /**
     * Gson fills this from the JSON key "result"; when the key is absent it stays false.
     */
    @Expose
    @SerializedName("result")
    private boolean result;

    public boolean isResult() {
        return result;
    }

    /**
     * Stores the flag and returns the same instance, so calls can be chained.
     */
    public BooleanWrapper withResult(boolean result) {
        this.result = result;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // With the builder's seed 17 and multiplier 37, true gives 17*37+0 = 629 and false gives
        // 17*37+1 = 630.
        return new HashCodeBuilder().append(result).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof BooleanWrapper) == false) {
            return false;
        }
        BooleanWrapper rhs = ((BooleanWrapper) other);
        return new EqualsBuilder().append(result, rhs.result).isEquals();
    }

}
