/*
 * Adds the item "count" to the inherited result flag. Equality and hashing combine the flag with
 * the count.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Answer of the count requests: the number of items in the collection.
 */
public class CollectionSize extends BooleanWrapper {

    /**
     * Zero when the key is absent, so a missing count reads the same as an empty collection.
     */
    @Expose
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // The base hash goes in first: result true and count 5 give (17*37+629)*37+5 = 46551.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(count).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof CollectionSize) == false) {
            return false;
        }
        CollectionSize rhs = ((CollectionSize) other);
        return new EqualsBuilder().appendSuper(super.equals(other)).append(count, rhs.count).isEquals();
    }

}
