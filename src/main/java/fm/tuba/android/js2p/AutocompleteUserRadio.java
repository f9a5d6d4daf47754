/*
 * Gson-mapped autocomplete entry that adds the "pid", "user_login" and "user_id" keys to the
 * fields of AutocompleteBase. Each value has a getter, a setter and a with-method returning this.
 * The inherited with-methods are overridden to return AutocompleteUserRadio, so chains keep the
 * subtype. equals and hashCode fold in the parent's result and then the three local fields.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class AutocompleteUserRadio extends AutocompleteBase {

    @SerializedName("pid")
    @Expose
    private String pid;
    @SerializedName("user_login")
    @Expose
    private String userLogin;
    @SerializedName("user_id")
    @Expose
    private String userId;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public AutocompleteUserRadio withPid(String pid) {
        this.pid = pid;
        return this;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public AutocompleteUserRadio withUserLogin(String userLogin) {
        this.userLogin = userLogin;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AutocompleteUserRadio withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * This calls the parent setter and returns this. Without the narrowed type,
     * withType(t).withPid(p) would not compile.
     */
    @Override
    public AutocompleteUserRadio withType(String type) {
        super.withType(type);
        return this;
    }

    @Override
    public AutocompleteUserRadio withId(String id) {
        super.withId(id);
        return this;
    }

    @Override
    public AutocompleteUserRadio withKeyword(String keyword) {
        super.withKeyword(keyword);
        return this;
    }

    @Override
    public AutocompleteUserRadio withPower(String power) {
        super.withPower(power);
        return this;
    }

    @Override
    public AutocompleteUserRadio withLink(String link) {
        super.withLink(link);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // This must use the same fields as equals, or equal objects could land in different hash
        // buckets.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(pid).append(userLogin).append(userId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so null input returns false.
        if ((other instanceof AutocompleteUserRadio) == false) {
            return false;
        }
        AutocompleteUserRadio rhs = ((AutocompleteUserRadio) other);
        // The result is true only if the parent's equals holds and pid, userLogin and userId each
        // match, with null equal only to null.
        return new EqualsBuilder().appendSuper(super.equals(other))
                .append(pid, rhs.pid).append(userLogin, rhs.userLogin)
                .append(userId, rhs.userId).isEquals();
    }

}
