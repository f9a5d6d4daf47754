package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Result of creating a user radio. Every field is a string exactly as the server sends it, for
 * example radio_id "234". A field missing from the JSON stays null because Gson leaves absent
 * fields at their default.
 */
public class UserRadioCreated extends BooleanWrapper implements Serializable, Pojo {

    /**
     * Contains playlist id if create has been successfull.
     *
     * Example value <pre>{@code
     * "radio_id": "234"
     * }</pre>
     */
    @Expose
    @SerializedName("radio_id")
    private String radioId;

    /**
     * Contains pls url if create has been successfull.
     *
     * Example value <pre>{@code
     * "radio_pid": "23234"
     * }</pre>
     */
    @Expose
    @SerializedName("radio_pid")
    private String radioPid;

    /**
     * Contains radios name
     * Example value <pre>{@code
     * "radio_name": "Best radio ever"
     * }</pre>
     */
    @Expose
    @SerializedName("radio_name")
    private String radioName;

    /**
     * Contains radios description
     * Example value <pre>{@code
     * "radio_description": "Best radio description ever"
     * }</pre>
     */
    @Expose
    @SerializedName("radio_description")
    private String radioDescription;

    /**
     *
     * @return
     *     The created radio id.
     */
    public String getRadioId() {
        return radioId;
    }

    /**
     *
     * @param radioId
     *     The created radio id.
     */
    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    /**
     * Fluent setter that returns this so several fields can be set in one chained expression.
     */
    public UserRadioCreated withRadioId(String radioId) {
        this.radioId = radioId;
        return this;
    }

    /**
     *
     * @return
     *     The created radio pid.
     */
    public String getRadioPid() {
        return radioPid;
    }

    /**
     *
     * @param radioPid
     *     The created radio pid.
     */
    public void setRadioPid(String radioPid) {
        this.radioPid = radioPid;
    }

    public UserRadioCreated withRadioPid(String radioPid) {
        this.radioPid = radioPid;
        return this;
    }

    /**
     *
     * @return
     *     The created radio name.
     */
    public String getRadioName() {
        return radioName;
    }

    /**
     *
     * @param radioName
     *     The created radio name.
     */
    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public UserRadioCreated withRadioName(String radioName) {
        this.radioName = radioName;
        return this;
    }

    /**
     *
     * @return
     *     The created radio description.
     */
    public String getRadioDescription() {
        return radioDescription;
    }

    /**
     *
     * @param radioDescription
     *     The created radio description.
     */
    public void setRadioDescription(String radioDescription) {
        this.radioDescription = radioDescription;
    }

    public UserRadioCreated withRadioDescription(String radioDescription) {
        this.radioDescription = radioDescription;
        return this;
    }

    /**
     * Overridden so that calling withResult in a chain still returns UserRadioCreated rather than
     * the base type.
     */
    @Override
    public UserRadioCreated withResult(boolean result) {
        super.withResult(result);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes the superclass state plus all four fields. Any field added to equals must also be
        // added here, or equal objects may hash differently.
        return new HashCodeBuilder().appendSuper(super.hashCode())
            .append(radioId).append(radioPid).append(radioName)
            .append(radioDescription).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // A null argument fails this instanceof test, so equals(null) returns false.
        if (!(other instanceof UserRadioCreated)) {
            return false;
        }
        UserRadioCreated rhs = (UserRadioCreated) other;
        // Equal only when the inherited result and all four fields match. Two nulls in the same
        // field count as equal.
        return new EqualsBuilder().appendSuper(super.equals(other))
            .append(radioId, rhs.radioId)
            .append(radioPid, rhs.radioPid)
            .append(radioName, rhs.radioName)
            .append(radioDescription, rhs.radioDescription).isEquals();
    }
}
