/*
 * Gson-mapped autocomplete entry that adds the "pid", "user_login" and "user_id" keys to
 * everything AutocompleteArtist holds. AutocompleteUserRadio has the same three keys but extends
 * AutocompleteBase instead. The with-methods declared or overridden in AutocompleteArtist are
 * overridden again here to return AutocompleteFull. Equality and hashing cover three levels: these
 * three fields, the AutocompleteArtist fields, and whatever its own parent compares.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class AutocompleteFull extends AutocompleteArtist {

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

    public AutocompleteFull withPid(String pid) {
        this.pid = pid;
        return this;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public AutocompleteFull withUserLogin(String userLogin) {
        this.userLogin = userLogin;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AutocompleteFull withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * This delegates to AutocompleteArtist's setter and returns this, so later calls in a chain
     * can still reach withPid, withUserLogin and withUserId.
     */
    @Override
    public AutocompleteFull withGhostStatus(String ghostStatus) {
        super.withGhostStatus(ghostStatus);
        return this;
    }

    @Override
    public AutocompleteFull withArtistGhostId(String artistGhostId) {
        super.withArtistGhostId(artistGhostId);
        return this;
    }

    @Override
    public AutocompleteFull withPls(String pls) {
        super.withPls(pls);
        return this;
    }

    @Override
    public AutocompleteFull withShow(String show) {
        super.withShow(show);
        return this;
    }

    @Override
    public AutocompleteFull withActive(String active) {
        super.withActive(active);
        return this;
    }

    @Override
    public AutocompleteFull withArtistId(String artistId) {
        super.withArtistId(artistId);
        return this;
    }

    @Override
    public AutocompleteFull withType(String type) {
        super.withType(type);
        return this;
    }

    @Override
    public AutocompleteFull withId(String id) {
        super.withId(id);
        return this;
    }

    @Override
    public AutocompleteFull withKeyword(String keyword) {
        super.withKeyword(keyword);
        return this;
    }

    @Override
    public AutocompleteFull withPower(String power) {
        super.withPower(power);
        return this;
    }

    @Override
    public AutocompleteFull withLink(String link) {
        super.withLink(link);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // super.hashCode here is AutocompleteArtist's, which already includes its own fields and
        // its parent's hash. This method adds the three local fields on top.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(pid).append(userLogin).append(userId).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // null and any object that is not an AutocompleteFull return false here, before any field
        // is read.
        if ((other instanceof AutocompleteFull) == false) {
            return false;
        }
        AutocompleteFull rhs = ((AutocompleteFull) other);
        // The parent's equals runs first through appendSuper. For example, two objects with the
        // same pid but different pls values are not equal.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(pid, rhs.pid).append(userLogin, rhs.userLogin).append(userId, rhs.userId).isEquals();
    }

}
