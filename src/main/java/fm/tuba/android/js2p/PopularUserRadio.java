/*
 * Extends UserRadio with one counter string read from the "counter" JSON key. It overrides the
 * inherited with-methods only to narrow their return type, so a chain that starts with any of them
 * can still end in withCounter. Equality and hashing add counter on top of whatever UserRadio
 * itself compares.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class PopularUserRadio extends UserRadio {

    /**
     * Held as text rather than as a number, so a caller has to parse it before sorting or doing
     * arithmetic on it.
     */
    @Expose
    @SerializedName("counter")
    private String counter;

    /**
     * @return The counter
     */
    public String getCounter() {
        return counter;
    }

    /**
     * @param counter The counter
     */
    public void setCounter(String counter) {
        this.counter = counter;
    }

    public PopularUserRadio withCounter(String counter) {
        this.counter = counter;
        return this;
    }

    /**
     * Hands the assignment to UserRadio and returns this typed as PopularUserRadio. Every override
     * below, down to withRadioLive, follows the same pattern for its own field.
     */
    @Override
    public PopularUserRadio withRadioCache(String radioCache) {
        super.withRadioCache(radioCache);
        return this;
    }

    @Override
    public PopularUserRadio withUserLogin(String userLogin) {
        super.withUserLogin(userLogin);
        return this;
    }

    @Override
    public PopularUserRadio withUserId(String userId) {
        super.withUserId(userId);
        return this;
    }

    @Override
    public PopularUserRadio withRadioPid(String radioPid) {
        super.withRadioPid(radioPid);
        return this;
    }

    @Override
    public PopularUserRadio withArtistId(String artistId) {
        super.withArtistId(artistId);
        return this;
    }

    @Override
    public PopularUserRadio withRadioFullImg(String radioFullImg) {
        super.withRadioFullImg(radioFullImg);
        return this;
    }

    @Override
    public PopularUserRadio withRadioDescription(String radioDescription) {
        super.withRadioDescription(radioDescription);
        return this;
    }

    @Override
    public PopularUserRadio withRadioId(String radioId) {
        super.withRadioId(radioId);
        return this;
    }

    @Override
    public PopularUserRadio withRadioName(String radioName) {
        super.withRadioName(radioName);
        return this;
    }

    @Override
    public PopularUserRadio withRadioType(String radioType) {
        super.withRadioType(radioType);
        return this;
    }

    @Override
    public PopularUserRadio withRadioImg(String radioImg) {
        super.withRadioImg(radioImg);
        return this;
    }

    @Override
    public PopularUserRadio withRadioLink(String radioLink) {
        super.withRadioLink(radioLink);
        return this;
    }

    @Override
    public PopularUserRadio withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    @Override
    public PopularUserRadio withRadioLive(String radioLive) {
        super.withRadioLive(radioLive);
        return this;
    }

    @Override
    public String toString() {
        // Reflection walks up the class hierarchy, so the output includes UserRadio's fields as
        // well as counter.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Folds the superclass hash in first and then counter, so two objects that differ only in
        // counter usually get different hashes.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(counter).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof PopularUserRadio) == false) {
            return false;
        }
        PopularUserRadio rhs = ((PopularUserRadio) other);
        // Only objects of this type reach this line. The result is true when
        // UserRadio.equals(other) is true and both counters match, with two nulls counting as a
        // match.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(counter, rhs.counter).isEquals();
    }

}
