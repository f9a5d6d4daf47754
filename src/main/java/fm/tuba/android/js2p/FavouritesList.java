/*
 * Parses a response whose "data" array becomes a list of FavouritesItem next to the inherited
 * result flag. Equality and hashing cover the flag and the whole list in order.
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
 * The user's favourites, wrapped in a data list.
 */
public class FavouritesList extends BooleanWrapper implements DataInterface<FavouritesItem> {

    /**
     * Starts as an empty list, so a body without a "data" key gives an empty list rather than
     * null.
     */
    @Expose
    @SerializedName("data")
    private List<FavouritesItem> data = new ArrayList<FavouritesItem>();

    /**
     * Returns the held list itself, not a copy, so changes made through it alter this object's
     * equality and hash.
     */
    public List<FavouritesItem> getData() {
        return data;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // The list's hash depends on the hashCode of every element and on their order.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(data).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof FavouritesList) == false) {
            return false;
        }
        FavouritesList rhs = ((FavouritesList) other);
        return new EqualsBuilder().appendSuper(super.equals(other)).append(data, rhs.data).isEquals();
    }

}
