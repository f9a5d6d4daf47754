/*
 * Carries an upload's result flag plus two strings: the path read from "temp_path" and the
 * "errors" text. Each with-method sets one field and returns this, so an instance can be built in
 * one chain, for example new ImageUploaded().withResult(false).withErrors(text).
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Result of an image upload: temp_path is the URL of the uploaded image to show, errors the
 * server's error text, if any.
 */
public class ImageUploaded extends BooleanWrapper {

    /**
     * The Java name differs from the JSON key, and the SerializedName annotation links the two.
     */
    @Expose
    @SerializedName("temp_path")
    private String tempPath;
    @Expose
    @SerializedName("errors")
    private String errors;

    public String getTempPath() {
        return tempPath;
    }

    /**
     * Overwrites the path and returns this so that further with-calls can follow.
     */
    public ImageUploaded withTempPath(String tempPath) {
        this.tempPath = tempPath;
        return this;
    }

    public String getErrors() {
        return errors;
    }

    public ImageUploaded withErrors(String errors) {
        this.errors = errors;
        return this;
    }

    /**
     * Overridden only to return ImageUploaded, so withResult can appear anywhere in a chain
     * without a cast.
     */
    @Override
    public ImageUploaded withResult(boolean result) {
        super.withResult(result);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Both strings take part after the base hash; a null string only multiplies the running
        // total by 37.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(tempPath).append(errors).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof ImageUploaded) == false) {
            return false;
        }
        ImageUploaded rhs = ((ImageUploaded) other);
        return new EqualsBuilder().appendSuper(super.equals(other)).append(tempPath, rhs.tempPath).append(errors, rhs.errors).isEquals();
    }

}
