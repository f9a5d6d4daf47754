/*
 * Holds the JSON result of a radio cover upload, read by Gson through the exposed fields. It adds
 * the uploaded image value under "radio_img" to the temp path, errors and result flag kept by
 * ImageUploaded. The with-methods chain setters, and equals and hashCode combine the parent's
 * state with radioImg.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserRadioCoverUploaded extends ImageUploaded implements Serializable, Pojo {

    /**
     * Contains the full url for uploaded.
     */
    @Expose
    @SerializedName("radio_img")
    private String radioImg;

    public String getRadioImg() {
        return radioImg;
    }

    public void setRadioImg(String radioImg) {
        this.radioImg = radioImg;
    }

    public UserRadioCoverUploaded withRadioImg(String radioImg) {
        this.radioImg = radioImg;
        return this;
    }

    /**
     * Delegates to the parent and returns this rather than the parent's return value, so a chain
     * of with-calls keeps the UserRadioCoverUploaded type and can still reach withRadioImg.
     */
    @Override
    public UserRadioCoverUploaded withTempPath(String tmpPath) {
        super.withTempPath(tmpPath);
        return this;
    }

    @Override
    public UserRadioCoverUploaded withErrors(String errors) {
        super.withErrors(errors);
        return this;
    }

    @Override
    public UserRadioCoverUploaded withResult(boolean result) {
        super.withResult(result);
        return this;
    }

    @Override
    public String toString() {
        // Reflection builds the text from the object's fields, so a new field shows up here
        // without changing this method.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Folds in the parent's hash first, so two objects with equal hashes must agree on both
        // inherited fields and radioImg.
        return new HashCodeBuilder()
            .appendSuper(super.hashCode())
            .append(radioImg)
            .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // A null argument fails this check and returns false; subclasses pass it.
        if (!(other instanceof UserRadioCoverUploaded)) {
            return false;
        }

        UserRadioCoverUploaded that = (UserRadioCoverUploaded) other;
        // appendSuper makes equality require the inherited upload fields to match as well as
        // radioImg.
        return new EqualsBuilder()
            .appendSuper(super.equals(other))
            .append(radioImg, that.radioImg)
            .isEquals();
    }
}
