/*
 * Maps the "time" and "frequency" numbers of a capping object, which are read-only once parsed,
 * and gives equality and hashing over both.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Ad capping: an ad may play again after time seconds or after frequency radio or track changes,
 * whichever comes first.
 */
public class Capping implements Serializable {

    /**
     * Held as a long, while frequency is an int. An absent key leaves either field at 0.
     */
    @Expose
    @SerializedName("time")
    private long time;
    @Expose
    @SerializedName("frequency")
    private int frequency;

    public long getTime() {
        return time;
    }

    public int getFrequency() {
        return frequency;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // For time 60 and frequency 3 the hash is (17*37+60)*37+3 = 25496. The long is first
        // folded to an int as value^(value>>>32), which leaves 60 unchanged.
        return new HashCodeBuilder().append(time).append(frequency).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Capping) == false) {
            return false;
        }
        Capping rhs = ((Capping) other);
        return new EqualsBuilder().append(time, rhs.time).append(frequency, rhs.frequency).isEquals();
    }

}
