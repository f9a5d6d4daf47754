/*
 * Extends ArtistRadio with four strings: a radio cache value, a user login, a user id and a radio
 * pid. Gson fills each from the snake_case key named on its field. Each local field has a getter,
 * a setter and a with method that returns this. The inherited with methods, from withArtistId
 * through withRadioLive, are redeclared to delegate upward and return UserRadio, so one chain can
 * set every field. Equality and hashing build on ArtistRadio's versions and then add the four
 * local fields.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserRadio extends ArtistRadio {

    /**
     * The Radio Cache
     */
    @Expose
    @SerializedName("radio_cache")
    private String radioCache;

    /**
     * The User Login
     */
    @Expose
    @SerializedName("user_login")
    private String userLogin;

    /**
     * The User Id
     */
    @Expose
    @SerializedName("user_id")
    private String userId;

    /**
     * The Radio Pid
     */
    @Expose
    @SerializedName("radio_pid")
    private String radioPid;

    /**
     * @return The radioCache
     */
    public String getRadioCache() {
        return radioCache;
    }

    /**
     * @param radioCache The radio_cache
     */
    public void setRadioCache(String radioCache) {
        this.radioCache = radioCache;
    }

    public UserRadio withRadioCache(String radioCache) {
        this.radioCache = radioCache;
        return this;
    }

    /**
     * @return The userLogin
     */
    public String getUserLogin() {
        return userLogin;
    }

    /**
     * @param userLogin The user_login
     */
    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public UserRadio withUserLogin(String userLogin) {
        this.userLogin = userLogin;
        return this;
    }

    /**
     * @return The userId
     */
    public String getUserId() {
        // userId and userLogin are stored independently; nothing here checks that both are present
        // or that they refer to the same user.
        return userId;
    }

    /**
     * @param userId The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserRadio withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * @return The radioPid
     */
    public String getRadioPid() {
        return radioPid;
    }

    /**
     * @param radioPid The radio_pid
     */
    public void setRadioPid(String radioPid) {
        this.radioPid = radioPid;
    }

    public UserRadio withRadioPid(String radioPid) {
        this.radioPid = radioPid;
        return this;
    }

    /**
     * Returning this as UserRadio lets withUserId or withRadioPid follow in the same chain after
     * an inherited setter.
     */
    public UserRadio withArtistId(String artistId) {
        super.withArtistId(artistId);
        return this;
    }

    public UserRadio withRadioFullImg(String radioFullImg) {
        super.withRadioFullImg(radioFullImg);
        return this;
    }

    public UserRadio withRadioDescription(String radioDescription) {
        super.withRadioDescription(radioDescription);
        return this;
    }

    public UserRadio withRadioId(String radioId) {
        super.withRadioId(radioId);
        return this;
    }

    public UserRadio withRadioName(String radioName) {
        super.withRadioName(radioName);
        return this;
    }

    public UserRadio withRadioType(String radioType) {
        super.withRadioType(radioType);
        return this;
    }

    public UserRadio withRadioImg(String radioImg) {
        super.withRadioImg(radioImg);
        return this;
    }

    public UserRadio withRadioLink(String radioLink) {
        super.withRadioLink(radioLink);
        return this;
    }

    public UserRadio withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    public UserRadio withRadioLive(String radioLive) {
        super.withRadioLive(radioLive);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Starts from ArtistRadio's hash and folds in radioCache, userLogin, userId and radioPid
        // in that order. A null field adds 0 but still multiplies the running total by 37, so a
        // field's position always affects the result.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(radioCache).append(userLogin).append(userId).append(radioPid).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof UserRadio) == false) {
            return false;
        }
        UserRadio rhs = ((UserRadio) other);
        // The local fields are compared only if ArtistRadio's equals holds. Two user radios with
        // the same ids but different radioCache values are unequal.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(radioCache, rhs.radioCache).append(userLogin, rhs.userLogin).append(userId, rhs.userId).append(radioPid, rhs.radioPid).isEquals();
    }

}
