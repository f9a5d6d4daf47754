/*
 * Extends the radio record with a description field under the key radio_description, reusing the
 * parent's fields, JSON keys and accessors. Each inherited with-method is overridden only to
 * narrow its return type, so a chain can mix parent and child setters and still end typed as
 * BaseRadio.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class BaseRadio
    extends BaseEntity
{

    /**
     * The only field added here; it joins the parent's seven in equals and hashCode.
     */
    @Expose
    @SerializedName("radio_description")
    private String radioDescription;

    /**
     * 
     * @return
     *     The radioDescription
     */
    public String getRadioDescription() {
        return radioDescription;
    }

    /**
     * 
     * @param radioDescription
     *     The radio_description
     */
    public void setRadioDescription(String radioDescription) {
        this.radioDescription = radioDescription;
    }

    public BaseRadio withRadioDescription(String radioDescription) {
        this.radioDescription = radioDescription;
        return this;
    }

    /**
     * Delegates to the parent setter and returns this as BaseRadio, so new
     * BaseRadio().withRadioId("7").withRadioDescription("d") compiles without a cast.
     */
    @Override
    public BaseRadio withRadioId(String radioId) {
        super.withRadioId(radioId);
        return this;
    }

    @Override
    public BaseRadio withRadioName(String radioName) {
        super.withRadioName(radioName);
        return this;
    }

    @Override
    public BaseRadio withRadioType(String radioType) {
        super.withRadioType(radioType);
        return this;
    }

    @Override
    public BaseRadio withRadioImg(String radioImg) {
        super.withRadioImg(radioImg);
        return this;
    }

    @Override
    public BaseRadio withRadioLink(String radioLink) {
        super.withRadioLink(radioLink);
        return this;
    }

    @Override
    public BaseRadio withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    @Override
    public BaseRadio withRadioLive(String radioLive) {
        super.withRadioLive(radioLive);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Folds in the parent's hash first: starting at 17, the total becomes 17 * 37 +
        // super.hashCode(), then that times 37 plus the description's hash, which is 0 when null.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(radioDescription).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof BaseRadio) == false) {
            return false;
        }
        BaseRadio rhs = ((BaseRadio) other);
        // super.equals runs the parent's seven-field comparison; once that is false, EqualsBuilder
        // skips the description check and the result stays false.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(radioDescription, rhs.radioDescription).isEquals();
    }

}
