/*
 * Gson-mapped upload result that adds one string to ImageUploaded; with no setter, userImg is
 * filled only by deserialization.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Result of an avatar upload. user_img is the value to send as user_img when updating the account.
 */
public class AvatarUploaded extends ImageUploaded {

    @Expose
    @SerializedName("user_img")
    private String userImg;

    public String getUserImg() {
        return userImg;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // appendSuper folds in ImageUploaded's hash before userImg, keeping hashCode in step with
        // equals.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(userImg).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof AvatarUploaded) == false) {
            return false;
        }
        AvatarUploaded rhs = ((AvatarUploaded) other);
        // Equal only when ImageUploaded's equals holds and userImg matches too.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(userImg, rhs.userImg).isEquals();
    }

}
