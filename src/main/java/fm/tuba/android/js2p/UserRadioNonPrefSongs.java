/*
 * Parses a response whose "data" array becomes a list of SongBase next to the inherited result
 * flag. Equality and hashing cover the flag and every song in list order.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.DataInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Songs excluded from a user radio, wrapped in a data list.
 */
public class UserRadioNonPrefSongs extends BooleanWrapper implements DataInterface<SongBase> {

    /**
     * Initialised to an empty list, so a body without "data" gives zero songs rather than null.
     */
    @Expose
    @SerializedName("data")
    private List<SongBase> data = new ArrayList<SongBase>();

    /**
     * Returns the held list itself, so adding or removing songs through it alters this object's
     * equality and hash.
     */
    public List<SongBase> getData() {
        return data;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(data).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof UserRadioNonPrefSongs) == false) {
            return false;
        }
        UserRadioNonPrefSongs rhs = ((UserRadioNonPrefSongs) other);
        // The base flag is compared first, then the lists element by element through SongBase's
        // equals.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(data, rhs.data).isEquals();
    }

}
