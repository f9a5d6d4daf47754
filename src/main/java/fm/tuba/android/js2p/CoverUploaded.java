/*
 * Upload result for a cover image: adds a radio_img string to what the ImageUploaded parent
 * carries. It overrides the inherited with-methods only so that chained calls keep returning
 * CoverUploaded.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CoverUploaded
    extends ImageUploaded
    implements Serializable, Pojo
{

    /**
     * Declared here on its own; this class is not a BaseEntity, so this is a separate field from
     * the one of the same name there.
     */
    @Expose
    @SerializedName("radio_img")
    private String radioImg;

    /**
     * 
     * @return
     *     The radioImg
     */
    public String getRadioImg() {
        return radioImg;
    }

    /**
     * 
     * @param radioImg
     *     The radio_img
     */
    public void setRadioImg(String radioImg) {
        this.radioImg = radioImg;
    }

    public CoverUploaded withRadioImg(String radioImg) {
        this.radioImg = radioImg;
        return this;
    }

    @Override
    public CoverUploaded withTempPath(String tempPath) {
        super.withTempPath(tempPath);
        return this;
    }

    @Override
    public CoverUploaded withErrors(String errors) {
        super.withErrors(errors);
        return this;
    }

    /**
     * Returns the narrowed type after the parent sets the value, letting
     * withResult(true).withRadioImg("p") chain without a cast.
     */
    @Override
    public CoverUploaded withResult(boolean result) {
        super.withResult(result);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Starts at 17, folds in the parent's hash as 17 * 37 + superHash, then multiplies by 37
        // and adds radioImg's hash, or 0 when null.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(radioImg).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof CoverUploaded) == false) {
            return false;
        }
        CoverUploaded rhs = ((CoverUploaded) other);
        // True only when the parent's equals holds and radioImg matches, with two nulls counting
        // as equal.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(radioImg, rhs.radioImg).isEquals();
    }

}
