/*
 * Parses a response whose "data" array becomes a list of UserRadio next to the inherited result
 * flag. Equality and hashing cover the flag and every radio in list order.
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
 * The user's own radios, wrapped in a data list.
 */
public class MyRadiosList extends BooleanWrapper implements DataInterface<UserRadio> {

    /**
     * Initialised empty, so a body that omits "data" still yields a usable, empty list.
     */
    @Expose
    @SerializedName("data")
    private List<UserRadio> data = new ArrayList<UserRadio>();

    /**
     * Returns the live list, not a copy, so edits through it change this object's equality and
     * hash.
     */
    public List<UserRadio> getData() {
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
        if ((other instanceof MyRadiosList) == false) {
            return false;
        }
        MyRadiosList rhs = ((MyRadiosList) other);
        // Lists are equal only when they hold equal radios in the same order, checked through each
        // UserRadio's equals.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(data, rhs.data).isEquals();
    }

}
